/*
 * Stores per-day activity records in one SQLite table whose rows are matched by their sportdate
 * and devicetype pair. The database file is named after the current user's msisdn, and a
 * process-wide instance opens it for writing when it is constructed. Most methods read and write
 * through that open handle, while the version 1 to 2 upgrade path uses the handle SQLite passes
 * in. Rows are written by upsert (a select, then an update or an insert) and read back through
 * SportsWithDetails.parse, and cleanData prunes phone rows that are more than a week old.
 */
package com.sysabex.twellness.util;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.sysabex.twellness.model.Date;
import com.sysabex.twellness.model.SportsWithDetails;
import com.sysabex.twellness.model.User;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class DbHelper extends SQLiteOpenHelper {
	private SQLiteDatabase db;
	private Context context;
	private static DbHelper instance;

	/**
	 * The first context and the user at that moment decide the database file; later calls with
	 * another context, or after the user changes, still get that same instance.
	 */
	public static DbHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DbHelper(context);
		}
		return instance;
	}

	/**
	 * For an msisdn of "12345" the file is "12345TFIT_DATABASE_NAME.db"; version 2 is what makes
	 * SQLite call onUpgrade on files created at version 1.
	 */
	public DbHelper(Context con) {
		/**
		 * each user has own db
		 */
		super(con, User.getCurrentUser(con).getMsisdn()
				.concat("TFIT_DATABASE_NAME.db"), null, 2);
		// getWritableDatabase may call onCreate or onUpgrade inside this call, and context is
		// assigned only afterwards, so during those callbacks the context field is still null.
		open();
		context = con;
	}

	private void open() {
		db = this.getWritableDatabase();
	}

	/**
	 * This constructor and the next one do not call open(), so the db field stays null and only
	 * the methods that take a SQLiteDatabase argument work on such an instance.
	 */
	public DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	public DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version, DatabaseErrorHandler errorHandler) {
		super(context, name, factory, version, errorHandler);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		create(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only the step from 1 to 2 is handled; any other version pair changes nothing.
		if (oldVersion == 1 && newVersion == 2) {
			try {

				Log.d("DBHELPER", "onupgrade");
				CommonUtils.appendLog("DBHELPER - onupgrade");
				String sql = String
						.format("SELECT * FROM turkcellfitdata");
				Cursor c = db.rawQuery(sql, null);
				// getColumnIndex returns -1 when the column is missing, so the ALTERs run only on
				// a table that still has the version 1 shape.
				int columnIndex=c.getColumnIndex("totalstep");
				if (columnIndex==-1){
					updateTableWithNewColumn(db);
				}
			} catch (SQLiteException exception) {
				exception.printStackTrace();
				Log.d("DBHELPER",
						"onupgrade SQlite Exception : " + exception.getMessage());
				CommonUtils.appendLog("DBHELPER onupgrade SQlite Exception : " + exception.getMessage());
			}
		}
	}

	private void updateTableWithNewColumn(SQLiteDatabase db) {
		try {
			Log.d("DBHELPER", "start alter table alter table");
			List<SportsWithDetails> dbSports = new ArrayList<SportsWithDetails>();
			// Phone rows are read with the version 1 parser before the ALTERs, while the table
			// still has the old columns.
			dbSports=getNotUploadedSportsFromVersion1Db(db);
			// The new columns default to '0', so existing rows hold "0" until setNewColumnData
			// rewrites them; rows of other device types keep "0".
			db.execSQL("ALTER TABLE turkcellfitdata ADD COLUMN totalstep text DEFAULT '0'");
			db.execSQL("ALTER TABLE turkcellfitdata ADD COLUMN totalcalorie text DEFAULT '0'");
			db.execSQL("ALTER TABLE turkcellfitdata ADD COLUMN totalsleep text DEFAULT '0'");
			db.execSQL("ALTER TABLE turkcellfitdata ADD COLUMN totaldistance text DEFAULT '0'");
			setNewColumnData(dbSports, db);
		} catch (SQLiteException exception) {
			exception.printStackTrace();
			Log.d("DBHELPER", "alter table exception");
		}

	}

	private void setNewColumnData(List<SportsWithDetails> dbSports,
			SQLiteDatabase db) {
		// Each sport already has a row with the same date and device type, so insert(sport, db)
		// takes the update branch and fills the new total columns.
		for (int i = 0; i < dbSports.size(); i++) {
			SportsWithDetails sport = dbSports.get(i);
			sport.setTotalStepCount(sport.getStepDetailInt());
			sport.setTotalDistanceCount(sport.getDistanceDetailInt());
			sport.setTotalCalorieCount(sport.getCalorieDetailInt());
			sport.setTotalSleepCount(sport.getSleepDetailInt());
			insert(sport,db);
		}


	}

	/**
	 * A fresh table already has the total columns, so a database created at version 2 never goes
	 * through the upgrade path.
	 */
	public void create(SQLiteDatabase db) {
		StringBuffer sb = new StringBuffer();
		sb.append("CREATE TABLE turkcellfitdata (");
		sb.append(" [stepstring] text ,");
		sb.append(" [caloriestring] text ,");
		sb.append(" [sleepstring] text ,");
		sb.append(" [distancestring] text ,");
		sb.append(" [totalstep] text ,");
		sb.append(" [totalcalorie] text ,");
		sb.append(" [totalsleep] text ,");
		sb.append(" [totaldistance] text ,");
		sb.append(" [sportdate] text ,");
		sb.append(" [timestamp] text ,");
		sb.append(" [sleepgoal] text ,");
		sb.append(" [stepgoal] text ,");
		sb.append(" [distancegoal] text ,");
		sb.append(" [caloriegoal] text ,");
		sb.append(" [latlng] text ,");
		sb.append(" [deviceid] text,");
		sb.append(" [devicetype] text,");
		sb.append(" [hour] text,");
		sb.append(" [heartstring] text,");
		sb.append(" [weight] text,");
		sb.append(" [weightgoal] text,");
		sb.append(" [minute] text)");
		db.execSQL(sb.toString());
	}

	/**
	 * Takes the handle as a parameter because the upgrade runs while open() is still in progress
	 * and the db field is not yet set. When matching rows exist, update rewrites every one of
	 * them; otherwise one row is inserted.
	 */
	public void insert(SportsWithDetails detailedSport,SQLiteDatabase db) {
		String sql = "SELECT * FROM turkcellfitdata WHERE sportdate=? AND devicetype=?";
		Cursor c = db.rawQuery(sql, new String[] { String.valueOf(detailedSport.getCurrentDate()),
				String.valueOf(detailedSport.getDeviceType()) });

		if (c.moveToFirst()) {
			db.update("turkcellfitdata", detailedSport.getContentMap(),
					"sportdate=? AND devicetype=?",
					new String[] { detailedSport.getCurrentDate(),detailedSport.getDeviceType() });
		} else {
			db.insert("turkcellfitdata", "", detailedSport.getContentMap());
		}
		c.close();

	}
	/**
	 * Same upsert, but through the db field, so it needs an instance built with the single-context
	 * constructor.
	 */
	public void insert(SportsWithDetails detailedSport) {
		String sql = "SELECT * FROM turkcellfitdata WHERE sportdate=? AND devicetype=?";
		Cursor c = db.rawQuery(sql, new String[] { String.valueOf(detailedSport.getCurrentDate()),
				String.valueOf(detailedSport.getDeviceType()) });
		if (c.moveToFirst()) {
			db.update("turkcellfitdata", detailedSport.getContentMap(),
					"sportdate=? AND devicetype=?",
					new String[] { detailedSport.getCurrentDate(),detailedSport.getDeviceType() });
		} else {
			db.insert("turkcellfitdata", "", detailedSport.getContentMap());
		}
		c.close();

	}

	/**
	 * Never returns null: when no row matches, it returns a new object with only the date and
	 * device type set, and nothing is written to the table.
	 */
	public SportsWithDetails getSport(String dateString,String deviceType) {
		SportsWithDetails pastSport;
		String sql = "SELECT * FROM turkcellfitdata WHERE sportdate=? AND devicetype=?";
		Cursor c = db.rawQuery(sql, new String[] { String.valueOf(dateString), String.valueOf(deviceType) });
		if (c.moveToFirst()) {
			pastSport=SportsWithDetails.parse(c,context);
		} else {
				pastSport = new SportsWithDetails(context);
				pastSport.setCurrentDate(dateString);
				pastSport.setDeviceType(deviceType);
		}
		return pastSport;

	}

	/**
	 * Loads every row of the device type and filters by week and year in Java; each matching row
	 * is parsed a second time for the list, and the reverse only flips the order SQLite returned.
	 */
	public List<SportsWithDetails> getWeeklySport(Calendar calendar,String deviceType) {
		int dateStringWeekOfYear = calendar.get(Calendar.WEEK_OF_YEAR);
		int dateStringYear = calendar.get(Calendar.YEAR);

		List<SportsWithDetails> pastSports = new ArrayList<SportsWithDetails>();
		String sql = "SELECT * FROM turkcellfitdata WHERE devicetype=?";
		Cursor c = db.rawQuery(sql, new String[] { String.valueOf(deviceType) });

		// Looping up to getCount with moveToNext visits each row once, starting from the position
		// before the first row.
		for (int i = 0; i < c.getCount(); i++) {
			if (c.moveToNext()) {
				SportsWithDetails nextSport = SportsWithDetails.parse(c,context);
				Calendar nexSportCal = CommonUtils.getSportDateAsCalendar(nextSport.getCurrentDate());
				int nextSportWeekOfYear = nexSportCal.get(Calendar.WEEK_OF_YEAR);
				int nextSportYear = nexSportCal.get(Calendar.YEAR);
				if (nextSportYear == dateStringYear){
					if(nextSportWeekOfYear == dateStringWeekOfYear){
						pastSports.add(SportsWithDetails.parse(c,context));	
					}
				}

			}
		}
		Collections.reverse(pastSports);
		return pastSports;
	}
	/**
	 * Returns every phone row; the query has no upload-status condition.
	 */
	public List<SportsWithDetails> getNotUploadedSports(){
		List<SportsWithDetails> notUploadedSports=new ArrayList<SportsWithDetails>();
		notUploadedSports = getNotUploadedSportsFromDB();

		return notUploadedSports;
	}
	private List<SportsWithDetails> getNotUploadedSportsFromVersion1Db(SQLiteDatabase db) {
		List<SportsWithDetails> notUploadedSports=new ArrayList<SportsWithDetails>();
		// The device type is a fixed literal, so formatting it into the SQL adds no outside input.
		String sql = String.format("SELECT * FROM turkcellfitdata WHERE devicetype='%s'","phone");
		Cursor c = db.rawQuery(sql,null);

		for(int i=0;i<c.getCount();i++){
			if (c.moveToNext()){
				SportsWithDetails nextSport=SportsWithDetails.parseDbVersion1(c,context);
				notUploadedSports.add(nextSport);
			}
		}
		return notUploadedSports;
	}
	private List<SportsWithDetails> getNotUploadedSportsFromDB() {
		List<SportsWithDetails> notUploadedSports=new ArrayList<SportsWithDetails>();
		String sql = String.format("SELECT * FROM turkcellfitdata WHERE devicetype='%s'","phone");
		Cursor c = db.rawQuery(sql,null);

		for(int i=0;i<c.getCount();i++){
			if (c.moveToNext()){
				SportsWithDetails nextSport=SportsWithDetails.parse(c,context);
				notUploadedSports.add(nextSport);
			}
		}
		return notUploadedSports;
	}
	/**
	 * Deletes phone rows more than 7 days from today. Rows of other device types on that date
	 * stay.
	 */
	public void cleanData(){
		List<SportsWithDetails> sports = getNotUploadedSportsFromDB();
		for (int i=0;i<sports.size();i++){
			if(isAllowedToDelete(sports.get(i))){
				// The delete matches by date and the phone type only, so it removes every phone
				// row with that date.
				db.delete("turkcellfitdata","sportdate=? AND devicetype=?", new String[]{sports.get(i).getCurrentDate(), "phone"});
			}
		}




	}
	/**
	 * The date string is split on "/" as day, month and year, so fewer than three parts or a
	 * non-numeric part throws. Because the compareDay result is taken as an absolute value, dates
	 * far in the future also qualify: a result of 8 or -8 returns true, and 7 returns false.
	 */
	public static boolean  isAllowedToDelete (SportsWithDetails toBeSendData){
		Date today = new Date();
		String[] sentTodayStr= toBeSendData.getCurrentDate().split("/");

		int sentDay=Integer.parseInt(sentTodayStr[0]);
		int sentMonth=Integer.parseInt(sentTodayStr[1]);
		int sentYear=Integer.parseInt(sentTodayStr[2]);
		Date sentDate = new Date();
		sentDate.setDay(sentDay);
		sentDate.setMonth(sentMonth);
		sentDate.setYear(sentYear);

		int dayDiff = Math.abs(sentDate.compareDay(today));

			if(dayDiff > 7){
				return true;
			}
		
		return false;
	}

}
