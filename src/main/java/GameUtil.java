/*
 * Static helpers for clearing the screen, drawing a loading screen and tiled fills, a time-based
 * random number, and point-in-rectangle tests. Others load a byte grid, a text table and a player
 * list from resources. loadText must run before getString, which reads the text it stores.
 */
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameUtil {

	private static String[] strings;
	private static String text = null;

	public static void clearScreen(Graphics g) {
		g.setColor(0xffffff);
		g.fillRect(0, 0, 240, 320);
	}

	public static int randomInt(int i) {
		// The millisecond clock modulo i gives 0 to i-1 for positive i; for example, a clock
		// ending in 1234 with i=10 gives 4. An i of 0 throws ArithmeticException.
		return Math.abs((int)(System.currentTimeMillis() % i));
	}

	public static int[][] loadMap(String path, int scrw, int scrh, boolean flag) {
		// 24 rows of 46 columns are filled row by row from 1104 bytes. Each unsigned byte minus 1
		// gives -1 to 254, so a zero byte becomes -1. If reading fails, the message is printed and
		// unread bytes stay zero.
		int map[][] = new int[24][46];
		InputStream is = new DataInputStream("".getClass().getResourceAsStream(path));
		byte b[] = new byte[1104];
		int offset = 0;
		try {
			is.read(b, 0, b.length);
			is.close();
		}
		catch (Exception e) {
			System.out.println("Exception while reading Map Data." + e);
		}
		for (int i = 0; i < 24; i++) {
			for (int j = 0; j < 46; j++) {
				map[i][j] = (b[offset] & 0xff) - 1;
				offset++;
			}
		}
		return map;
	}

	public static boolean inRect(int px, int py, int rx, int ry, int rw, int rh) {
		// The rectangle is half-open: left and top edges count as inside, right and bottom edges
		// do not.
		if (px >= rx && px < rx + rw && py >= ry && py < ry + rh) {
			return true;
		} 
		else {
			return false;
		}
	}

	public static void loadText(String name) {
		InputStream is = new DataInputStream("".getClass().getResourceAsStream(name));
		int val;
		StringBuffer sb = new StringBuffer();
		try {
			while ((val = is.read()) != -1) {
				// Each byte becomes one char with no charset decoding.
				sb.append((char)val);
			}
			is.close();
		}
		catch (Exception e) {
			System.out.println("Exception while reading String." + e);
		}
		text = new String(sb);
		strings = new String[43];
	}
	
	// entries in the loaded text are separated by "<>"; returns the entry after the given number of separators
	public static String getString(int index) {
		// Entries follow each "<>". In "a<>b<>c", index 0 gives "a" and index 1 gives "b", and the
		// last entry runs to the end of the text. Any exception returns the error text.
		try {
			int rindex = 0, nindex = 0;
			int slot = 42;
			// On every call this fills strings[42] down to strings[1] with the entries after the
			// 1st to 42nd separators; a failure here is only printed.
			try {
				while (slot != 0) {
					rindex = text.indexOf("<>", rindex);
					rindex = rindex + 2;
					nindex = text.indexOf("<>", rindex);
					if (nindex == -1) {
						nindex = text.length();
					}
					strings[slot] = text.substring(rindex, nindex);
					slot--;
				}
			} catch (Exception exp) {
				exp.printStackTrace();
				System.out.println("Error in getStringsssssss");
			}
			rindex = 0;
			nindex = 0;
			
			while (index != 0) {
				rindex = text.indexOf("<>", rindex);
				rindex = rindex + 2;
				index--;
			}
			nindex = text.indexOf("<>", rindex);
			if (nindex == -1) {
				nindex = text.length();
			}
			return text.substring(rindex, nindex);
		} catch (Exception exp) {
			exp.printStackTrace();
		}

		return "Error in getString";
	}

	public static void drawLoading(Graphics g, int percent, Image image,
			Image tile, Image backgroundimg) {
		int h = image.getHeight();
		int w = image.getWidth();
		// The height of the white fill behind the image grows with percent: h=100 and percent 5
		// give 10*5+10=60.
		int end = (h / 10) * percent;
		end = end + 10;

		g.setColor(0xffffff);
		g.fillRect(0, 0, 240, 320);
	
		g.drawImage(backgroundimg, 120, 160-(GameCanvas.whiteFont.getHeight()<<1),
					Graphics.HCENTER | Graphics.VCENTER);
		
		g.setColor(0xffffff);
		// (320+h)>>1 is the bottom of an image of height h centred at y 160. Subtracting two font
		// heights matches the raised image, so the white area rises from the image's bottom edge.
		g.fillRect((240 - w >> 1) + 2, (320 + h >> 1) - end-(GameCanvas.whiteFont.getHeight()<<1), w - 2,
				end - 2);
		g.drawImage(image, 120, 160-(GameCanvas.whiteFont.getHeight()<<1),
				Graphics.HCENTER | Graphics.VCENTER);
		
		// The strip starts at (320+h)>>1, two font heights below the raised image, and the label
		// is centred inside it.
		tileArea(g, new int[] { 60, (320+h>>1),
				120, GameCanvas.whiteFont.getHeight() << 1 }, tile);
		
		GameCanvas.whiteFont.setFrame(0);
		GameCanvas.whiteFont.drawString(g, "Loading", 120,
				(320 + h >> 1) + GameCanvas.whiteFont.getHeight(),
				Graphics.HCENTER | Graphics.VCENTER);
	}

	public static PlayerProfile[] loadLines(String name) {
		PlayerProfile players[] = new PlayerProfile[16];

		InputStream is = new DataInputStream("".getClass()
				.getResourceAsStream(name));
		int val;
		StringBuffer sb = new StringBuffer();
		try {
			while ((val = is.read()) != -1) {
				sb.append((char) val);
			}
			is.close();
		} catch (Exception e) {
			System.out.println("Exception while reading String." + e);
		}
		String str = new String(sb);
		System.out.println("READ:" + str);
		int ind = 0;
		int count = 0;
		// Lines end at "\n", and the character before each newline is dropped, which removes "\r"
		// from CRLF lines. Text after the last newline is not read. At most 16 profiles are built,
		// and unfilled slots stay null.
		int pos = str.indexOf("\n", 1);
		while (pos != -1) {
			String text = str.substring(ind, pos - 1);
			players[count++] = new PlayerProfile(text);
			ind = pos + 1;
			pos = str.indexOf("\n", ind + 1);
			if (count > 15) {
				break;
			}
		}

		return players;
	}

	public static void tileArea(Graphics g, int[] area, Image img) {
		int clipx = g.getClipX();
		int clipy = g.getClipY();
		int clipw = g.getClipWidth();
		int cliph = g.getClipHeight();

		// Area is {x, y, width, height}. Clipping to it cuts the copies at the right and bottom
		// edges, and the caller's clip is restored afterwards.
		g.setClip(area[0], area[1], area[2], area[3]);
		for (int x = area[0]; x < area[0] + area[2]; x += img.getWidth()) {
			for (int y = area[1]; y < area[1] + area[3]; y += img.getHeight()) {
				g.drawImage(img, x, y, 0);
			}
		}
		g.setClip(clipx, clipy, clipw, cliph);
	}
}
