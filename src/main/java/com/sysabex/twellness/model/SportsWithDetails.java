/*
 * Holds one day of activity as 288 five-minute slots for each of steps, sleep, distance and
 * calories, plus a seven-entry heart history, and converts it to and from a database row and a
 * ';'-separated string. Each metric is kept twice: as a String[] of slots and as a cached
 * comma-joined string. The getXDetailString methods rebuild the text from the array, while the
 * getXDetailInt and calculateTotal methods parse the cached string instead. So after slot arrays
 * change, makeDataForDB must run before totals are computed, as both merge methods do. Rows go out
 * through getContentMap and come back through parse or parseDbVersion1.
 */
package com.sysabex.twellness.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.sysabex.twellness.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class SportsWithDetails
{
	private static class ClassConstants
	{
		public static String	step_detail		= "step_detail";
		public static String	sleep_detail	= "sleep_detail";
		public static String	distance_detail	= "distance_detail";
		public static String	calorie_detail	= "calorie_detail";
		public static String	totalCalorie	= "total_calorie";
		public static String	totalDistance	= "total_distance";
		public static String	totalSleep		= "total_sleep";
		public static String	totalStep		= "total_step";
		public static String	currentDate		= "current_date";
	}

	public static final int			TYPE_OTHERS		= 0;
	public static final int			TYPE_WEIGHT		= 1;
	public static final int			TYPE_PULSE		= 2;

	/**
	 * Slot i covers minutes 5*i to 5*i+4 of the day, so 288 slots span 24 hours; "0" is the empty
	 * value.
	 */
	String[]				stepDetail		= new String[288];
	/**
	 * Cached joined form of stepDetail, which getStepDetailInt and calculateTotalStep read;
	 * writing into the array does not update it.
	 */
	String					stepDetailString= "";

	/**
	 * "-1" marks a slot with no sleep reading; any other value counts as five minutes of sleep in
	 * the totals.
	 */
	String[]				sleepDetail		= new String[288];
	String					sleepDetailString= "";

	String[]				distanceDetail	= new String[288];
	String					distanceDetailString= "";

	String[]				calorieDetail	= new String[288];
	String					calorieDetailString= "";
	
	/**
	 * Index 0 holds the newest heart reading; mergeSports shifts older readings toward index 6.
	 */
	String[]				heartDetail	= new String[7];
	String 					heartDetailString  = "";

	String deviceType;
	String 					weightGoal;
	float 					weight;
	String 					distanceGoal;
	String 					sleepGoal;
	String 					stepGoal;
	String 					calorieGoal;
	/**
	 * Stored totals are only changed by their setters or the setTotalXCount methods, never by slot
	 * updates themselves.
	 */
	int					    totalStep;
	float				    totalCalorie;
	int 				    totalSleep;
	float					totalDistance;
	String					currentDate;
	long					timestamp;
	private Context					context;
	boolean					isUploaded		= false;

	/**
	 * mergeSportsFromServer reads these on the record it merges into, to pick the first slot to
	 * overwrite.
	 */
	int 				    hour;
	int 				    minute;

	String 					device_id;

	String					sleep_eff;
	
	public String getSleep_eff()
	{
		return sleep_eff;
	}

	public void setSleep_eff(String sleep_eff)
	{
		this.sleep_eff = sleep_eff;
	}

	public String getDeviceType()
	{
		return deviceType;
	}

	public void setDeviceType(String deviceType)
	{
		this.deviceType = deviceType;
	}

	public int getMinute()
	{
		return minute;
	}

	public void setMinute(int minute)
	{
		this.minute = minute;
	}

	public int getHour()
	{
		return hour;
	}

	public void setHour(int hour)
	{
		this.hour = hour;
	}

	public String getStepGoal()
	{
		return stepGoal;
	}

	public void setStepGoal(String stepGoal)
	{
		this.stepGoal = stepGoal;
	}

	public String getSleepGoal()
	{
		return sleepGoal;
	}

	public void setSleepGoal(String sleepGoal)
	{
		this.sleepGoal = sleepGoal;
	}

	public String getDistanceGoal()
	{
		return distanceGoal;
	}

	public void setDistanceGoal(String distanceGoal)
	{
		this.distanceGoal = distanceGoal;
	}

	public float getWeight()
	{
		return weight;
	}

	public void setWeight(float weight)
	{
		this.weight = weight;
	}

	public String getWeightGoal()
	{
		return weightGoal;
	}

	public void setWeightGoal(String weightGoal)
	{
		this.weightGoal = weightGoal;
	}

	public String getCalorieGoal()
	{
		return calorieGoal;
	}

	public void setCalorieGoal(String calorieGoal)
	{
		this.calorieGoal = calorieGoal;
	}

	public boolean isUploaded()
	{
		return isUploaded;
	}

	public void setUploaded(boolean isUploaded)
	{
		this.isUploaded = isUploaded;
	}

	/**
	 * Fills every slot with its empty value ("0", or "-1" for sleep) and copies the goals of
	 * User.getCurrentUser(context), so a context with a current user is required; totals stay at
	 * 0.
	 */
	public SportsWithDetails(Context context)
	{
		this.context = context;
		for (int i = 0 ; i < 288 ; i++)
		{
			this.stepDetail[i] = "0";
			this.sleepDetail[i] = "-1";
			this.distanceDetail[i] = "0";
			this.calorieDetail[i] = "0";
		}
		for (int i = 0 ; i < 7; i++)
		{
			this.heartDetail[i] = "0";
		}
		setCalorieGoal(String.valueOf(User.getCurrentUser(this.context).getCalorieGoal()));
		setDistanceGoal(String.valueOf(User.getCurrentUser(this.context).getDistanceGoal()));
		setStepGoal(String.valueOf(User.getCurrentUser(this.context).getStepGoal()));
		setSleepGoal(String.valueOf(User.getCurrentUser(this.context).getSleepGoal()));
		setWeightGoal(String.valueOf(User.getCurrentUser(this.context).getWeightGoal()));
		
		// Builds the cached strings from the default arrays so getXDetailInt and the totals work
		// on a freshly built object.
		this.stepDetailString = StringUtils.implode(",", stepDetail);
		this.sleepDetailString = StringUtils.implode(",", sleepDetail);
		this.distanceDetailString = StringUtils.implode(",", distanceDetail);
		this.calorieDetailString = StringUtils.implode(",", calorieDetail);
		this.heartDetailString = StringUtils.implode(",", heartDetail);
	}
	/**
	 * Stores the slot strings rebuilt from the arrays, not the cached fields, but the totals as
	 * last set, so callers refresh totals first if slots changed.
	 */
	public  ContentValues getContentMap()
	{
		ContentValues cv = new ContentValues();

		cv.put("stepstring", this.getStepDetailString());
		cv.put("caloriestring", this.getCalorieDetailString());
		cv.put("sleepstring", this.getSleepDetailString());
		cv.put("distancestring", this.getDistanceDetailString());
		cv.put("totalstep", this.getTotalStep());
		cv.put("totalcalorie", this.getTotalCalorie());
		cv.put("totalsleep", this.getTotalSleep());
		cv.put("totaldistance", this.getTotalDistance());
		cv.put("sportdate", this.getCurrentDate());
		cv.put("timestamp", this.getTimestamp());
		cv.put("sleepgoal", this.getSleepGoal());
		cv.put("stepgoal", this.getStepGoal());
		cv.put("distancegoal", this.getDistanceGoal());
		cv.put("caloriegoal", this.getCalorieGoal());
		cv.put("heartstring", this.getHeartDetailString());
		cv.put("weight", this.getWeight());
		cv.put("weightgoal",this.getWeightGoal());
		cv.put("deviceid",this.getDevice_id());
		// Hour and minute go in as text; parse reads them back with Integer.parseInt.
		cv.put("hour",String.valueOf(this.getHour()));
		cv.put("minute",String.valueOf(this.getMinute()));
		cv.put("devicetype",this.getDeviceType());
		return cv;
	}
	
	/**
	 * Reads one row written by getContentMap; every column named here must exist, and the numeric
	 * columns must hold parseable text or Integer/Float/Long.parseX throws NumberFormatException.
	 */
	public static SportsWithDetails parse(Cursor cursor, Context context)
	{
		SportsWithDetails sports = new SportsWithDetails(context);
		sports.setStepDetailString(cursor.getString(cursor.getColumnIndex("stepstring")));
		sports.setCalorieDetailString(cursor.getString(cursor.getColumnIndex("caloriestring")));
		sports.setSleepDetailString(cursor.getString(cursor.getColumnIndex("sleepstring")));
		sports.setDistanceDetailString(cursor.getString(cursor.getColumnIndex("distancestring")));
		sports.setTotalStep(Integer.parseInt(cursor.getString(cursor.getColumnIndex("totalstep"))));
		sports.setTotalCalorie(Float.parseFloat((cursor.getString(cursor.getColumnIndex("totalcalorie")))));
		sports.setTotalSleep(Integer.parseInt(cursor.getString(cursor.getColumnIndex("totalsleep"))));
		sports.setTotalDistance(Float.parseFloat(cursor.getString(cursor.getColumnIndex("totaldistance"))));
		sports.setCurrentDate(cursor.getString(cursor.getColumnIndex("sportdate")));
		sports.setTimestamp(Long.parseLong((cursor.getString(cursor.getColumnIndex("timestamp")))));
		sports.setSleepGoal(cursor.getString(cursor.getColumnIndex("sleepgoal")));
		sports.setStepGoal(cursor.getString(cursor.getColumnIndex("stepgoal")));
		sports.setDistanceGoal(cursor.getString(cursor.getColumnIndex("distancegoal")));
		sports.setCalorieGoal(cursor.getString(cursor.getColumnIndex("caloriegoal")));
		sports.setHeartDetailString(cursor.getString(cursor.getColumnIndex("heartstring")));
		sports.setWeight(Float.parseFloat(cursor.getString(cursor.getColumnIndex("weight"))));
		sports.setWeightGoal(cursor.getString(cursor.getColumnIndex("weightgoal")));
		sports.setDevice_id(cursor.getString(cursor.getColumnIndex("deviceid")));
		sports.setHour(Integer.parseInt(cursor.getString(cursor.getColumnIndex("hour"))));
		sports.setMinute(Integer.parseInt(cursor.getString(cursor.getColumnIndex("minute"))));
		sports.setDeviceType(cursor.getString(cursor.getColumnIndex("devicetype")));
		// Replaces the arrays made by String.split in the setters with StringUtils.explode results
		// of the same cached strings.
		sports.setStepDetail(StringUtils.explode(",", sports.getStepDetailString()));
		sports.setSleepDetail(StringUtils.explode(",", sports.getSleepDetailString()));
		sports.setCalorieDetail(StringUtils.explode(",", sports.getCalorieDetailString()));
		sports.setDistanceDetail(StringUtils.explode(",", sports.getDistanceDetailString()));
		sports.setHeartDetail(StringUtils.explode(",", sports.getHeartDetailString()));
	
		return sports;
	}
	
	// Same as parse, but without reading the total columns
	public static SportsWithDetails parseDbVersion1(Cursor cursor, Context context)
	{
		// totalStep, totalCalorie, totalSleep and totalDistance stay at 0 here; the calculateTotal
		// methods can rebuild them from the slot strings.
		SportsWithDetails sports = new SportsWithDetails(context);
		sports.setStepDetailString(cursor.getString(cursor.getColumnIndex("stepstring")));
		sports.setCalorieDetailString(cursor.getString(cursor.getColumnIndex("caloriestring")));
		sports.setSleepDetailString(cursor.getString(cursor.getColumnIndex("sleepstring")));
		sports.setDistanceDetailString(cursor.getString(cursor.getColumnIndex("distancestring")));
		sports.setCurrentDate(cursor.getString(cursor.getColumnIndex("sportdate")));
		sports.setTimestamp(Long.parseLong((cursor.getString(cursor.getColumnIndex("timestamp")))));
		sports.setSleepGoal(cursor.getString(cursor.getColumnIndex("sleepgoal")));
		sports.setStepGoal(cursor.getString(cursor.getColumnIndex("stepgoal")));
		sports.setDistanceGoal(cursor.getString(cursor.getColumnIndex("distancegoal")));
		sports.setCalorieGoal(cursor.getString(cursor.getColumnIndex("caloriegoal")));
		sports.setHeartDetailString(cursor.getString(cursor.getColumnIndex("heartstring")));
		sports.setWeight(Float.parseFloat(cursor.getString(cursor.getColumnIndex("weight"))));
		sports.setWeightGoal(cursor.getString(cursor.getColumnIndex("weightgoal")));
		sports.setDevice_id(cursor.getString(cursor.getColumnIndex("deviceid")));
		sports.setHour(Integer.parseInt(cursor.getString(cursor.getColumnIndex("hour"))));
		sports.setMinute(Integer.parseInt(cursor.getString(cursor.getColumnIndex("minute"))));
		sports.setDeviceType(cursor.getString(cursor.getColumnIndex("devicetype")));
		sports.setStepDetail(StringUtils.explode(",", sports.getStepDetailString()));
		sports.setSleepDetail(StringUtils.explode(",", sports.getSleepDetailString()));
		sports.setCalorieDetail(StringUtils.explode(",", sports.getCalorieDetailString()));
		sports.setDistanceDetail(StringUtils.explode(",", sports.getDistanceDetailString()));
		sports.setHeartDetail(StringUtils.explode(",", sports.getHeartDetailString()));
	
		return sports;
	}
	
	/**
	 * Rewrites each cached string from its array and returns the same object, so later
	 * getXDetailInt and calculateTotal calls see the latest slot values.
	 */
	public static SportsWithDetails makeDataForDB(SportsWithDetails s)
	{
		 s.setStepDetailString(StringUtils.implode(",", s.getStepDetail()));
		 s.setSleepDetailString(StringUtils.implode(",", s.getSleepDetail()));
		 s.setCalorieDetailString(StringUtils.implode(",", s.getCalorieDetail()));
		 s.setDistanceDetailString(StringUtils.implode(",", s.getDistanceDetail()));
		 s.setHeartDetailString(StringUtils.implode(",", s.getHeartDetail()));
		 return s;
	}

	/**
	 * Merges newData into oldData and returns oldData; the records are combined only when both
	 * dates parse as dd/MM/yyyy and are equal, otherwise oldData comes back with only its cached
	 * strings resynced.
	 */
	public static SportsWithDetails mergeSports(SportsWithDetails newData, SportsWithDetails oldData, int type)
	{
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
		try
		{
			java.util.Date newDate  = format.parse(newData.getCurrentDate());
			java.util.Date oldDate = format.parse(oldData.getCurrentDate());
			int equality = newDate.compareTo(oldDate);
			if(equality == 0)
			{
				for (int i = 0 ; i < 288 ; i++)
				{
					
					// A new slot that is not "0" replaces the old one, so "0" in newData never
					// wipes an existing reading; nor does a sleep slot of "-1" (no reading).
					if (!newData.getSleepDetail()[i].equals("0") && !newData.getSleepDetail()[i].equals("-1"))
						oldData.getSleepDetail()[i] = newData.getSleepDetail()[i];
					
					// For steps, calories and distance, a non-"0" value in newData overwrites the
					// old slot, even if the old one was also non-zero.
					if (!newData.getStepDetail()[i].equals("0"))
					{
						oldData.getStepDetail()[i] = newData.getStepDetail()[i];
					}
					if (!newData.getCalorieDetail()[i].equals("0"))
					{
						oldData.getCalorieDetail()[i] = newData.getCalorieDetail()[i];
					}
					if (!newData.getDistanceDetail()[i].equals("0"))
					{
						oldData.getDistanceDetail()[i] = newData.getDistanceDetail()[i];
					}
					// Fills a still-empty old sleep slot, which also lets a "0" from newData land
					// there: old "-1" and new "0" gives "0", while old "3" and new "0" keeps "3".
					if(!newData.getSleepDetail()[i].equals("-1") && oldData.getSleepDetail()[i].equals("-1"))
					{
						oldData.getSleepDetail()[i] = newData.getSleepDetail()[i];
					}
					
				}
				// A "0" at newData's index 0 means no new heart reading, so the history is left
				// alone.
				if (!newData.getHeartDetail()[0].equals("0"))
				{
					// Shifts from the end down so each value is copied before it is overwritten;
					// the oldest entry at index 6 is dropped. Example: old [70,68,66,...] with new
					// 75 becomes [75,70,68,...].
					for (int i = 6 ; i > 0 ; i--)
					{
						oldData.getHeartDetail()[i] = oldData.getHeartDetail()[i-1];
					}
					oldData.getHeartDetail()[0] =newData.getHeartDetail()[0];
				}
	
				// Must precede the total calculations, which parse the cached strings rather than
				// the just-merged arrays.
				SportsWithDetails.makeDataForDB(oldData);
				oldData.setTotalStep(oldData.calculateTotalStep());
				oldData.setTotalDistance(oldData.calculateTotalDistance());
				oldData.setTotalCalorie(oldData.calculateTotalCalorie());
				oldData.setTotalSleep(oldData.calculateTotalSleep());
				oldData.setMinute(newData.getMinute());
				oldData.setHour(newData.getHour());
				oldData.setCurrentDate(newData.getCurrentDate());
				oldData.setTimestamp(newData.getTimestamp());
				oldData.setSleepGoal(newData.getSleepGoal());
				oldData.setStepGoal(newData.getStepGoal());
				oldData.setDistanceGoal(newData.getDistanceGoal());
				oldData.setCalorieGoal(newData.getCalorieGoal());
				oldData.setWeightGoal(newData.getWeightGoal());
				// Weight is taken from newData only for weight records; goals, time, date and
				// timestamp are always taken from newData.
				if(type == SportsWithDetails.TYPE_WEIGHT )
				{
					oldData.setWeight(newData.getWeight());
				}
			}
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		// Resyncs the cached strings on every path, including the unequal-date and parse-failure
		// cases.
		return SportsWithDetails.makeDataForDB(oldData);
	}
	
	/**
	 * Overlays newData onto serverSport from serverSport's hour and minute to the end of the day,
	 * leaving earlier slots as the server has them; dates must be equal, as in mergeSports.
	 */
	public static SportsWithDetails mergeSportsFromServer(SportsWithDetails newData,SportsWithDetails serverSport)
	{
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
		try
		{
			java.util.Date newDate  = format.parse(newData.getCurrentDate());
			java.util.Date oldDate = format.parse(serverSport.getCurrentDate());
			int equality = newDate.compareTo(oldDate);
			if(equality == 0)
			{
				// Slot of the stored time, e.g. 14:37 gives 14*12 + 37/5 = 168 + 7 = 175; a start
				// of 288 or more skips the loop.
				int startIndex = serverSport.getHour() * 12 + serverSport.getMinute() / 5;
				for (int i = startIndex ; i < 288 ; i++)
				{
					// Only empty server sleep slots take newData's value, so server sleep readings
					// are never overwritten.
					if (serverSport.getSleepDetail()[i].equals("-1"))
					{
						serverSport.getSleepDetail()[i] = newData.getSleepDetail()[i];
					}
					if (!newData.getStepDetail()[i].equals("0"))
					{
						serverSport.getStepDetail()[i] = newData.getStepDetail()[i];
					}
					if (!newData.getDistanceDetail()[i].equals("0"))
					{
						serverSport.getDistanceDetail()[i] = newData.getDistanceDetail()[i];
					}
					if (!newData.getCalorieDetail()[i].equals("0"))
					{
						serverSport.getCalorieDetail()[i] = newData.getCalorieDetail()[i];
					}
				}
	
				SportsWithDetails.makeDataForDB(serverSport);
				serverSport.setTotalStep(serverSport.calculateTotalStep());
				serverSport.setTotalDistance(serverSport.calculateTotalDistance());
				serverSport.setTotalSleep(serverSport.calculateTotalSleep());
				serverSport.setTotalCalorie(serverSport.calculateTotalCalorie());
				
				// Heart history and weight are replaced wholesale by newData, not shifted as in
				// mergeSports.
				for (int i = 0 ; i < 7 ; i++)
				{
					serverSport.getHeartDetail()[i] = newData.getHeartDetail()[i];
				}
				serverSport.setWeight(newData.getWeight());
							
			}
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		
		// Resyncs the cached heart string after the copy above, which ran after the earlier
		// makeDataForDB.
		return SportsWithDetails.makeDataForDB(serverSport);
	}
	/**
	 * Converts object to a ';'-separated string representation.
	 * 
	 * @return String representation of the object.
	 */
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		// Nine fields in the order fromString expects: step, sleep, calorie and distance strings,
		// then total calorie, distance, sleep and step computed from the cached strings, then the
		// date, each followed by ';'.
		sb.append(getStepDetailString()).append(";").append(getSleepDetailString()).append(";").append(getCalorieDetailString()).append(";").append(getDistanceDetailString()).append(";")
				.append(calculateTotalCalorie()).append(";").append(calculateTotalDistance()).append(";").append(calculateTotalSleep()).append(";").append(calculateTotalStep()).append(";")
				.append(getCurrentDate()).append(";");
		return sb.toString();
	}
	
	/**
	 * An empty string yields a default object; otherwise the text must hold at least nine
	 * ';'-separated fields in toString's order. Goals and other fields come from the constructor,
	 * not the string.
	 */
	public static SportsWithDetails fromString(String sportsWithDetails, Context context)
	{
		SportsWithDetails sportObject;
		
		// create sports object according to string representation
		if (!sportsWithDetails.equals(""))
		{
			sportObject= new SportsWithDetails(context);
			
			String [] fields= sportsWithDetails.split(";");
			sportObject.setStepDetailString(fields[0]);
			sportObject.setSleepDetailString(fields[1]);
			sportObject.setCalorieDetailString(fields[2]);
			sportObject.setDistanceDetailString(fields[3]);
			sportObject.setTotalCalorie(Float.parseFloat(fields[4]));
			sportObject.setTotalDistance(Float.parseFloat(fields[5]));
			sportObject.setTotalSleep(Integer.parseInt(fields[6]));
			sportObject.setTotalStep(Integer.parseInt(fields[7]));
			sportObject.setCurrentDate(fields[8]);
		}
		else
		{
			sportObject= new SportsWithDetails(context);
		}
		return sportObject;
	}
	/**
	 * Sums the given values directly, unlike calculateTotalStep, which parses the cached string.
	 */
	public void setTotalStepCount(int[] stepDetailInt)
	{
		this.totalStep = 0;
		for (int i = 0; i < stepDetailInt.length; i++)
		{
			this.totalStep += stepDetailInt[i];
		}
	}

	public int getTotalStep()
	{
		return totalStep;
	}
	
	/**
	 * Sums the slots parsed from stepDetailString, so it reflects array changes only after
	 * makeDataForDB or setStepDetailString.
	 */
	public int calculateTotalStep()
	{
		int total = 0;
		int result[] = this.getStepDetailInt();
		for (int i : result) 
		{
			total = total + i;
		}
		return total;
	}

	public void setTotalStep(int totalStep)
	{
		this.totalStep = totalStep;
	}

	public String[] getStepDetail()
	{
		return stepDetail;
	}

	public void setStepDetail(String[] stepDetail)
	{
		this.stepDetail = stepDetail;
	}
	
	/**
	 * Joins the live array with commas, omitting the separator after index 287, so 288 slots give
	 * 287 commas.
	 */
	public String getStepDetailString()
	{
		String retVal = "";
		for (int i = 0 ; i < this.stepDetail.length ; i++)
		{
			retVal = retVal.concat(this.stepDetail[i]);
			if (i != 287)
				retVal = retVal.concat(",");
		}
		return retVal;
	}

	/**
	 * Splits the text into a new array; String.split drops trailing empty entries, so the array
	 * can end up shorter than 288.
	 */
	public void setStepDetailString(String stepDetailString)
	{
		this.stepDetailString = stepDetailString;
		String[] stepDetailArray = stepDetailString.split(",");
		setStepDetail(stepDetailArray);
	}
	
	/**
	 * Slots missing from a short string stay 0; a string with more than 288 entries throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public int[] getStepDetailInt()
	{
		int[] stepDetailInt = new int[288];
		String[] stepDetail = stepDetailString.split(",");
		for (int i = 0 ; i < stepDetail.length ; i++)
		{
			stepDetailInt[i] = Integer.parseInt(stepDetail[i]);
		}
		return stepDetailInt;
	}

	public String[] getSleepDetail()
	{
		return sleepDetail;
	}

	public int getTotalSleep()
	{
		return totalSleep;
	}

	/**
	 * Counts five minutes per slot that is not -1, e.g. 96 such slots give 480; missing slots of a
	 * short string parse as 0 and are counted too.
	 */
	public int calculateTotalSleep()
	{
		int total= 0;
		int [] result = this.getSleepDetailInt();
		for (int i : result) 
		{
			if(i != -1)
			{
				total =  total + 5;
			}
		}
		
		return total;
		 
	}
	public void setSleepDetail(String[] sleepDetail)
	{
		this.sleepDetail = sleepDetail;
	}

	public String getSleepDetailString()
	{
		String retVal = "";
		for (int i = 0 ; i < this.sleepDetail.length ; i++)
		{
			retVal = retVal.concat(this.sleepDetail[i]);
			if (i != 287)
				retVal = retVal.concat(",");
		}
		return retVal;
	}

	public void setSleepDetailString(String sleepDetailString)
	{
		this.sleepDetailString = sleepDetailString;
		String[] sleepDetailArray = sleepDetailString.split(",");
		setSleepDetail(sleepDetailArray);
	}
	
	public int[] getSleepDetailInt()
	{
		int[] sleepDetailInt = new int[288];
		String[] sleepDetail = sleepDetailString.split(",");
		for (int i = 0 ; i < sleepDetail.length ; i++)
		{
			sleepDetailInt[i] = Integer.parseInt(sleepDetail[i]);
		}
		return sleepDetailInt;
	}

	public float getTotalDistance()
	{
		return totalDistance;
	}
	
	/**
	 * Float sum of the parsed distance slots, with the same cached-string dependence as
	 * calculateTotalStep.
	 */
	public float calculateTotalDistance()
	{
		float total = 0;
		float result[] = this.getDistanceDetailInt();
		for (float i : result)
		{
			total = total +  i;
		}
		return total;
	}

	public String[] getDistanceDetail()
	{
		return distanceDetail;
	}

	public void setDistanceDetail(String[] distanceDetail)
	{
		this.distanceDetail = distanceDetail;
	}
	
	public String getDistanceDetailString()
	{
		String retVal = "";
		for (int i = 0 ; i < this.distanceDetail.length ; i++)
		{
			retVal = retVal.concat(this.distanceDetail[i]);
			if (i != 287)
				retVal = retVal.concat(",");
		}
		return retVal;
	}

	public void setDistanceDetailString(String distanceDetailString)
	{
		this.distanceDetailString = distanceDetailString;
		String[] distanceDetailArray = distanceDetailString.split(",");
		setDistanceDetail(distanceDetailArray);
	}
	
	public float[] getDistanceDetailInt()
	{
		float[] distanceDetailInt = new float[288];
		String[] distanceDetail = distanceDetailString.split(",");
		for (int i = 0 ; i < distanceDetail.length ; i++)
		{
			distanceDetailInt[i] = Float.parseFloat(distanceDetail[i]);
		}
		return distanceDetailInt;
	}
	
	public float getTotalCalorie()
	{
		return totalCalorie;
	}

	public float calculateTotalCalorie()
	{
		float totalCal= 0;
		float [] result = this.getCalorieDetailInt();
		for (float i : result) 
		{
			totalCal = totalCal + i;
		}
		return totalCal;
		
	}
	

	public String[] getCalorieDetail()
	{
		return calorieDetail;
	}

	public void setCalorieDetail(String[] calorieDetail)
	{
		this.calorieDetail = calorieDetail;
	}

	public String getCalorieDetailString()
	{
		String retVal = "";
		for (int i = 0 ; i < this.calorieDetail.length ; i++)
		{
			retVal = retVal.concat(this.calorieDetail[i]);
			if (i != 287)
				retVal = retVal.concat(",");
		}
		return retVal;
	}

	public void setCalorieDetailString(String calorieDetailString)
	{
		this.calorieDetailString = calorieDetailString;
		String[] calorieDetailArray = calorieDetailString.split(",");
		setCalorieDetail(calorieDetailArray);
	}
	
	public float[] getCalorieDetailInt()
	{
		float[] calorieDetailInt = new float[288];
		String[] calorieDetail = calorieDetailString.split(",");
		for (int i = 0 ; i < calorieDetail.length ; i++)
		{
			calorieDetailInt[i] = Float.parseFloat(calorieDetail[i]);
		}
		return calorieDetailInt;
	}
	
	public String[] getHeartDetail()
	{
		return heartDetail;
	}

	public void setHeartDetail(String[] heartDetail)
	{
		this.heartDetail = heartDetail;
	}

	/**
	 * Same join as the slot strings but sized for seven entries, so the separator is dropped after
	 * index 6.
	 */
	public String getHeartDetailString()
	{
		String retVal = "";
		for (int i = 0 ; i < this.heartDetail.length ; i++)
		{
			retVal = retVal.concat(this.heartDetail[i]);
			if (i != 6)
				retVal = retVal.concat(",");
		}
		return retVal;
	}

	public void setHeartDetailString(String heartDetailString)
	{
		this.heartDetailString = heartDetailString;
		String[] heartDetailArray = heartDetailString.split(",");
		setHeartDetail(heartDetailArray);
	}
	
	public float[] getHeartDetailInt()
	{
		float[] heartDetailInt = new float[7];
		String[] heartDetail = heartDetailString.split(",");
		for (int i = 0 ; i < heartDetail.length ; i++)
		{
			heartDetailInt[i] = Float.parseFloat(heartDetail[i]);
		}
		return heartDetailInt;
	}

	public String getDevice_id()
	{
		return device_id;
	}
	
	public void setDevice_id(String device_id)
	{
		this.device_id = device_id;
	}
	
	public void setTotalCalorieCount(float[] calorieDetailInt)
	{
		this.totalCalorie = 0;
		for (int i = 0; i < calorieDetailInt.length; i++)
		{
			this.totalCalorie += calorieDetailInt[i];
		}
	}

	public void setTotalCalorie(float totalCalorie)
	{
		this.totalCalorie = totalCalorie;
	}

	public void setTotalDistanceCount(float[] distanceDetailInt)
	{
		this.totalDistance = 0;
		for (int i = 0; i < distanceDetailInt.length; i++)
		{
			this.totalDistance += distanceDetailInt[i];
		}
	}

	public void setTotalDistance(float totalDistance)
	{
		this.totalDistance = totalDistance;
	}

	/**
	 * Same rule as calculateTotalSleep, applied to a caller-supplied array of any length.
	 */
	public void setTotalSleepCount(int[] sleepDetailInt)
	{
		this.totalSleep = 0;
		for (int i = 0; i < sleepDetailInt.length; i++)
		{
			if (sleepDetailInt[i] != -1)
				this.totalSleep += 5;
		}
	}

	public void setTotalSleep(int totalSleep)
	{
		this.totalSleep = totalSleep;
	}

	public String getCurrentDate()
	{
		return currentDate;
	}

	public void setCurrentDate(String currentDate)
	{
		this.currentDate = currentDate;
	}

	public long getTimestamp()
	{
		return timestamp;
	}

	public void setTimestamp(long timestamp)
	{
		this.timestamp = timestamp;
	}

	public void appendStep(Date date, int stepCount)
	{
		// Converts the time to a slot, e.g. 08:17 gives 8*12 + 17/5 = 96 + 3 = 99; only the array
		// is changed, not the cached string.
		int index = date.getHour() * 12 + date.getMinute() / 5;
		this.getStepDetail()[index] = String.valueOf(stepCount);
		this.getStepDetailInt()[index] = stepCount;
	}

	public void appendSleep(Date date, int sleepCount)
	{
		int index = date.getHour() * 12 + date.getMinute() / 5;
		this.getSleepDetail()[index] = String.valueOf(sleepCount);
		this.getSleepDetailInt()[index] = sleepCount;
	}

	public void appendDistance(Date date, float distanceCount)
	{
		int index = date.getHour() * 12 + date.getMinute() / 5;
		this.getDistanceDetail()[index] = String.valueOf(distanceCount);
		this.getDistanceDetailInt()[index] = distanceCount;
	}

	public void appendCalorie(Date date, float calorieCount)
	{
		
		int index = date.getHour() * 12 + date.getMinute() / 5;
		this.getCalorieDetail()[index] = String.valueOf(calorieCount);
		this.getCalorieDetailInt()[index] = calorieCount;
	}

	/**
	 * Overwrites index 0 without shifting the history; shifting happens only when mergeSports
	 * takes a new reading.
	 */
	public void addHeart(Date date, int heartCount)
	{
		this.getHeartDetail()[0] = String.valueOf(heartCount);
		this.getHeartDetailInt()[0] = heartCount;
	}
}
