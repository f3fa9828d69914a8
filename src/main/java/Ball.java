import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Ball {
	
	private Image ballImage;
	public int posX, posY;
	public int height = 5;
	int speedX, speedY, flightTime, verticalSpeed, tick, period, dirX, dirY, gravity;
	private int stepX, stepY, steps;
	private int targetX, targetY;
	public boolean landed, bounced;
	public boolean moving;
	int prevX, prevY; // start point of the last segment of the ball trace
	int trailX, trailY; // virtual ball coordinates (used to calculate prevX and prevY)
	int heightSpeed;

	// Ctor.
	// resets the ball state
	// and loads the ball image
	public Ball() {
		posX = 5;
		posY = 5;
		height = 5;
		verticalSpeed = 0;
		flightTime = 0;
		speedX = 0;
		speedY = 0;
		dirX = 1;
		dirY = 1;
		gravity = 1;
		period = 2;
		posX = 900;
		posY = 500;

		moving = false;
		ballImage = BatsmanSprite.loadImage("/fv_ball.png");
	}

	// sets ball direction and speeds for a given shot
	// and simulates the trajectory to find the end of the ball trace
	// shot - defines ball direction
	// power - defines horizontal speed of the ball
	// flightTime - defines vertical speed of the ball
	public final void kick(int shot, int power, int flightTime) {
		speedX = power;
		speedY = power;
		this.flightTime = flightTime;
		this.period = 2;
		landed = bounced = moving = false;

		if (shot > 20) // shot numbers above 20 are shifted down by two
		{
			shot -= 2;
		}

		// Each shot sets a direction from -3 to 3 per axis, multiplied by speed every tick, and
		// may scale the speeds. Example: power 24 with shot 3 gives 24+24/8 = 27 for both axes.
		switch (shot) {
		case 0:
			dirX = 0;
			dirY = -3;
			break;

		case 1:
			dirX = 1;
			dirY = -3;
			break;

		case 2:
			dirX = 2;
			dirY = -3;
			speedX -= speedX / 6;
			speedY -= speedY / 8;
			break;

		case 3:
			dirX = 2;
			dirY = -2;
			speedX += speedX / 8;
			speedY += speedY / 8;
			break;

		case 4:
			dirX = 3;
			dirY = -2;
			break;

		case 5:
			dirX = 3;
			dirY = -1;
			speedX += speedX / 8;
			speedY += speedY / 2;
			break;

		case 6:
			dirX = 3;
			dirY = -1;
			speedX += speedX / 3;
			speedY += speedY / 8;
			break;

		case 7:
			dirX = 3;
			dirY = -1;
			speedX += speedX / 6;
			speedY -= speedY / 2;
			// On the ground, speed drops by one every period ticks, so a period of 6 rolls three
			// times as long as 2.
			this.period = 6;
			break;

		case 8:
			dirX = 3;
			dirY = 0;
			speedX += speedX / 3;
			break;

		case 9:
			dirX = 3;
			dirY = 1;
			speedX += speedX / 6;
			speedY -= speedY / 2;
			this.period = 6;
			break;

		case 10:
			dirX = 3;
			dirY = 1;
			speedX += speedX / 5;
			speedY += speedY / 6;
			break;

		case 11:
			dirX = 3;
			dirY = 2;
			speedX += speedX / 8;
			speedY -= speedY / 4;
			this.period = 3;
			break;

		case 12:
			dirX = 3;
			dirY = 2;
			speedY -= speedY / 8;
			this.period = 3;
			break;

		case 13:
			dirX = 2;
			dirY = 2;
			speedX += speedX / 6;
			speedY += speedY / 6;
			break;

		case 14:
			dirX = 2;
			dirY = 3;
			speedX -= speedX / 8;
			speedY -= speedY / 8;
			break;

		case 15:
			dirX = 1;
			dirY = 3;
			break;

		case 16:
			dirX = 0;
			dirY = 3;
			speedX += speedX / 8;
			speedY += speedY / 8;
			break;

		case 17:
			dirX = -1;
			dirY = 3;
			break;

		case 18:
			dirX = -2;
			dirY = 3;
			speedX -= speedX >> 3;
			speedY -= speedY >> 3;
			break;

		case 19:
			dirX = -2;
			dirY = 2;
			speedX += speedX / 8;
			speedY += speedY / 8;
			break;

		case 20:
			dirX = -2;
			dirY = 2;
			speedX += speedX / 4;
			break;

		case 21:
			dirX = -3;
			dirY = 1;
			speedY += speedY / 4;
			break;

		case 22:
			dirX = -3;
			dirY = 1;
			speedX += speedX / 8;
			speedY -= speedY / 4;
			break;

		case 23:
			dirX = -3;
			dirY = 0;
			speedX += speedX / 6;
			break;

		case 24:
			dirX = -3;
			dirY = -1;
			speedX += speedX / 8;
			break;

		case 25:
			dirX = -3;
			dirY = -2;
			break;

		case 26:
			dirX = -2;
			dirY = -2;
			speedX += speedX / 6;
			speedY += speedY / 6;
			break;

		case 27:
			dirX = -2;
			dirY = -3;
			speedX -= speedX / 8;
			speedY -= speedY / 8;
			break;

		case 28:
			dirX = -1;
			dirY = -3;

			break;

		default:
			dirX = dirY = 0;
		}
		verticalSpeed = this.flightTime;
		tick = 0;
		prevX = trailX = posX;
		prevY = trailY = posY;
		heightSpeed = height;
		// simulate the flight on copies of the state to find the last segment of the ball trace
		int tx = tick, ts = speedX, tsy = speedY, tvs = verticalSpeed, tft = flightTime;
		// Mirrors the airborne and rolling rules of update() on copies of the state. prevX and
		// prevY keep the start of the last airborne segment before the first bounce.
		while (ts > 0) {
			tx = (tx + 1) % period;
			
			if (tft > 0) {
				if (!bounced) {
					prevX = trailX - ts * dirX;
					prevY = trailY - tsy * dirY;
				}
				trailX += ts * dirX;
				trailY += tsy * dirY;

				heightSpeed += tvs * gravity;
				tvs -= 2;
				// 0 is skipped, so the vertical speed passes from positive straight to -2.
				if (tvs == 0)
					tvs -= 2;

				if (heightSpeed < 0) // ball bounce
				{
					bounced = true;
					heightSpeed = -heightSpeed;
					// The bounce restarts from ground level. Each bounce divides flight time by 3,
					// so 10 goes to 3, then to 1, and the ball then rolls.
					heightSpeed = 0;

					ts--;
					tsy--;
					tft /= 3;
					tvs = -tvs;
					tvs /= 3;
					if (tft < 2) // ball hit the ground
					{
						tft = 0;
						heightSpeed = 0;
					}
				} // ball bounce
			} // if the ball is in air
			else { // ball on the ground
				trailX += ts * dirX;
				trailY += tsy * dirY;
				heightSpeed = 0;
				if (tx == 0) {
					ts--;
					tsy--;
				}
			}
			// Both speeds stop together as soon as either runs out.
			if (ts <= 0 || tsy <= 0) {
				ts = 0;
				tsy = 0;
			}
		}
	}

	// moves the ball either along its shot or towards the target set by setTarget,
	// keeping track of height and vertical velocity to animate the bounces
	// return value - always true
	public final boolean update() {
		if (moving) {
			// step towards the target
			if (posX + stepX < targetX) {
				posX += stepX;
			}
			else if (posX - stepX > targetX) {
				posX -= stepX;
			}
			else {
				posX = targetX;
			}
			if (posY + stepY < targetY) {
				posY += stepY;
			}
			else if (posY - stepY > targetY) {
				posY -= stepY;
			}
			else {
				posY = targetY;
			}

			if (posX != targetX || posY != targetY) {
				height += steps;
				steps -= 2;
				
				if (steps == 0) {
					steps -= 2;
				}
				if (height < 0) {
					height = -height;
					steps = -steps;
					steps = (steps >> 2);
				}
			}
		}
		else 
		{ // animate hitting the ball 
			// tick cycles from 0 to period-1, and rolling friction applies only when it wraps to
			// 0.
			tick = ++tick % period;

			if (flightTime > 0) // ball in air
			{
				posX += speedX * dirX;
				posY += speedY * dirY;

				height += verticalSpeed * gravity;
				verticalSpeed -= 2;
				if (verticalSpeed == 0)
					verticalSpeed -= 2;

				if (height < 0) // ball bounce
				{
					height = -height;
					landed = true;

					height = 0;

					speedX--;
					speedY--;
					flightTime /= 3;
					verticalSpeed = -verticalSpeed;
					verticalSpeed /= 3;
					if (flightTime < 2) // ball hit the ground
					{
						flightTime = 0;
						height = 0;
					}
				}

			} // if the ball is in air
			else { // ball on the ground
				landed = true;
				posX += speedX * dirX;
				posY += speedY * dirY;

				height = 0;
				if (tick == 0) {
					speedX--;
					speedY--;
				}
			}

			if (speedX <= 0 || speedY <= 0) {
				speedX = 0;
				speedY = 0;
			}
		}
		return true;
	}

	// render the ball and its shadow
	// while moving to its target the drawn height is reduced by a quarter
	public final void draw(Graphics g) {
		g.setColor(0x000000);
		// The dark dot is the shadow at ground position. The ball image is raised by height.
		g.fillRect(posX - 1, posY - 1, 2, 2);
		if (moving) {
			g.drawImage(ballImage, posX, posY - height + (height >> 2), Graphics.HCENTER | Graphics.VCENTER);
		}
		else {
			g.drawImage(ballImage, posX, posY - height, Graphics.HCENTER | Graphics.VCENTER);
		}
	}

	// calculates data for the next position
	// used for moving the ball to its destination
	public final void setTarget(int ix, int iy, int ih) {
		int maxSpeed = 30;
		steps = 0;
		int dx = Math.abs(posX - ix);
		int dy = Math.abs(posY - iy);
		if (dx > dy) {
			stepX = maxSpeed;
			stepY = maxSpeed * dy / dx;
			stepY++;
			steps = (dx / stepX) + 1;
		}
		else if (dy > 0) {
			stepX = maxSpeed * dx / dy;
			stepY = maxSpeed;
			stepX++;
			steps = (dy / stepY) + 1;
		}
		targetX = ix;
		targetY = iy;
		height = ih;
		// steps is the initial upward speed, reduced by an eighth. Throws under 25 pixels in total
		// start falling (-2). Throws under 50 pixels rise at most 2.
		steps = steps - (steps >> 3);
		if (steps < 1)
			steps = -2;
		
		if ((dx + dy) < 25 && steps > 2) {
			steps = -2;
		}
		if ((dx + dy) < 50 && steps > 2) {
			steps = 2;
		}
		moving = true;
	}
}
