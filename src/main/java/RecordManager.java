import javax.microedition.rms.RecordStore;

public final class RecordManager {
	
	public static String storeName = "IPL11_RMS";

	/**
	 * Record ids start at 1, so record i+1 goes to slot i. Any failure while reading, including a
	 * missing store or more records than RECORD_COUNT, closes the store, replaces every value with
	 * a default and rewrites the store. The first UNSET_RECORD_COUNT slots get "-1" and the rest
	 * get "0".
	 */
	public static String[] loadRecords(String name) {
		String[] strings = new String[GameConfig.RECORD_COUNT];
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(name, false);

			for (int i = 0; i < rs.getNumRecords(); i++) {
				byte[] rec = new byte[1];
				int len = 0;

				if (rs.getRecordSize(i + 1) > rec.length) {
					rec = new byte[rs.getRecordSize(i + 1)];
				}
				len = rs.getRecord(i + 1, rec, 0);
				strings[i] = new String (rec, 0, len);
			}
			rs.closeRecordStore();
		}
		catch(Exception e) {
			try {
				if (rs != null) {
					rs.closeRecordStore();
				}
			}
			catch(Exception exception) {
			}
			for (int i = 0; i < strings.length; ++i) {
				if (i < GameConfig.UNSET_RECORD_COUNT) {
					strings[i] = "-1";
				}
                else {
                    strings[i] = "0";
				}
			}
			saveRecords(name, strings);
		}
		return strings;
	}
	
	/**
	 * The store is deleted first so record ids restart at 1 in array order. A failed delete, as
	 * when no store exists yet, is only logged. A null entry throws and ends the save.
	 */
	public static void saveRecords(String name, String[] strings) {
		try {
			try {
				RecordStore.deleteRecordStore(name);
			}
			catch(Exception exception) {
				System.out.println("Error in RecordManager.writeRMS(), while deleteRecordStore :- " + exception);
			}
			RecordStore rs = RecordStore.openRecordStore(name, true);
			
			for (int i = 0; i < strings.length; ++i) {
				byte[] record = strings[i].getBytes();
				rs.addRecord(record, 0, record.length);
			}
			rs.closeRecordStore();
		}
		catch(Exception exception1) {
			System.out.println("Error in RecordManager.writeRMS() :- " + exception1);
		}
	}
}
