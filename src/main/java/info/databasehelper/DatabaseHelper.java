/*
 * Keeps the app's SQLite database. onCreate builds every table once, seeds one Options row per
 * search setting and fills the BloodGroup table; the other methods read and write those tables.
 * Options is a name/value store, and UpdateOption only changes rows that already exist, so it
 * depends on the rows seeded in onCreate. Lookup tables are refilled with the Add methods after
 * DeleteAll empties them, and the report tables are handed back as open cursors.
 */
package info.databasehelper;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import info.classes.BloodPressure;
import info.classes.Doctor;
import info.classes.FeedbackType;
import info.classes.Hospital;
import info.classes.InsuranceCompanies;
import info.classes.Keywords;
import info.classes.Speciality;
import info.classes.SugarlevelReport;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The app's local database: the search options, the lookup tables downloaded from the server, the
 * reports shown by the report screens and the notifications.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "MyDoctor.db";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on an existing database instead of
	 * onCreate.
	 */
	private static final int DATABASE_VERSION = 1;

	/**
	 * Each call opens the database when it is closed, so a helper still works after CloseDB().
	 */
	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE Options (Name TEXT PRIMARY KEY, Value TEXT)");
		// These six options start as empty strings, so GetOptionsAll returns "" for them until
		// they are updated.
		for (String name : new String[] { "City", "Area", "Speciality", "Keyword", "DoctorName", "HospitalName" }) {
			db.execSQL("INSERT INTO Options (Name, Value) VALUES (?, '')", new Object[] { name });
		}
		db.execSQL("INSERT INTO Options (Name, Value) VALUES ('SavedResultcode', '0')");
		db.execSQL("CREATE TABLE Speciality (SpecialityId INTEGER PRIMARY KEY, Name TEXT)");
		db.execSQL("CREATE TABLE Keywords (KeywordsId INTEGER PRIMARY KEY, SpecialityId INTEGER, Name TEXT)");
		db.execSQL("CREATE TABLE Hospital (HospitalId INTEGER PRIMARY KEY, Name TEXT)");
		db.execSQL("CREATE TABLE Doctor (DoctorID INTEGER PRIMARY KEY, Name TEXT, City TEXT, Address TEXT)");
		db.execSQL("CREATE TABLE FeedbackType (FeedbckTypeID INTEGER PRIMARY KEY, Name TEXT)");
		db.execSQL("CREATE TABLE InsuranceCompanies (InsuranceCompanieID INTEGER PRIMARY KEY, Name TEXT)");
		db.execSQL("CREATE TABLE BloodGroup (BloodGroupID INTEGER PRIMARY KEY, Name TEXT)");
		// Position i gets BloodGroupID i, so getList("bloodgroup") starts with an empty entry at 0
		// followed by the eight groups in this order.
		String[] bloodGroups = { "", "A+", "A-", "B+", "B-", "AB+", "AB-", "O+", "O-" };
		for (int i = 0; i < bloodGroups.length; i++) {
			db.execSQL("INSERT INTO BloodGroup (BloodGroupID, Name) VALUES (?, ?)", new Object[] { i, bloodGroups[i] });
		}
		// AUTOINCREMENT _id records the insert order, which GetSugarReport sorts by.
		db.execSQL("CREATE TABLE SugarReport (_id INTEGER PRIMARY KEY AUTOINCREMENT, ReportDate TEXT, Fasting REAL, PostPartum REAL,"
				+ " Random REAL, Remark TEXT, FastingTime TEXT, PostPrandialTime TEXT, RandomTime TEXT)");
		db.execSQL("CREATE TABLE BloodPressureReport (_id INTEGER PRIMARY KEY AUTOINCREMENT, ReportDate TEXT, ReportTime TEXT,"
				+ " Weight REAL, Pulse INTEGER, Systolic INTEGER, Dialostolic INTEGER, SrNo INTEGER)");
		// Day holds yyyy-MM-dd text from today(); deleteNotificationDaily compares it as a string.
		db.execSQL("CREATE TABLE Notifications (id INTEGER PRIMARY KEY AUTOINCREMENT, Message TEXT, DateTime TEXT, Day TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void CloseDB() {
		close();
	}

	/**
	 * The first column of the first row as text, "0" when the query gives no row.
	 */
	public String GetSingleValue(String sql) {
		// The caller's SQL runs as given, with no bound arguments.
		Cursor cursor = getWritableDatabase().rawQuery(sql, null);
		String value = "0";
		if (cursor.moveToFirst()) {
			// A NULL first column gives "" rather than "0", so a caller can tell a null value from
			// no row; COUNT(*) always yields one row.
			value = cursor.isNull(0) ? "" : cursor.getString(0);
		}
		cursor.close();
		return value;
	}

	public String GetOptionsAll(String name) {
		Cursor cursor = getWritableDatabase().rawQuery("SELECT Value FROM Options WHERE Name = ?", new String[] { name });
		// Unlike GetSingleValue, a name with no row gives "".
		String value = cursor.moveToFirst() ? cursor.getString(0) : "";
		cursor.close();
		return value;
	}

	private void UpdateOption(String name, String value) {
		ContentValues values = new ContentValues();
		values.put("Value", value);
		// An update that matches no row changes nothing and adds no row, so only names seeded in
		// onCreate can be stored.
		getWritableDatabase().update("Options", values, "Name = ?", new String[] { name });
	}

	public void UpdateCity(String value) {
		UpdateOption("City", value);
	}

	public void UpdateArea(String value) {
		UpdateOption("Area", value);
	}

	public void UpdateSpeciality(String value) {
		UpdateOption("Speciality", value);
	}

	public void UpdateKeyword(String value) {
		UpdateOption("Keyword", value);
	}

	public void UpdateDoctorName(String value) {
		UpdateOption("DoctorName", value);
	}

	public void UpdateHospitalName(String value) {
		UpdateOption("HospitalName", value);
	}

	public void UpdateSavedResultcode(String value) {
		UpdateOption("SavedResultcode", value);
	}

	/**
	 * The names of "bloodgroup", "feedbacktype" or "InsuranceCompanies", in id order.
	 */
	public List<String> getList(String type) {
		String sql;
		// Matching ignores case; any other type, a misspelt one included, falls through to
		// InsuranceCompanies.
		if (type.equalsIgnoreCase("bloodgroup")) {
			sql = "SELECT Name FROM BloodGroup ORDER BY BloodGroupID";
		} else if (type.equalsIgnoreCase("feedbacktype")) {
			sql = "SELECT Name FROM FeedbackType ORDER BY FeedbckTypeID";
		} else {
			sql = "SELECT Name FROM InsuranceCompanies ORDER BY InsuranceCompanieID";
		}
		List<String> list = new ArrayList<String>();
		Cursor cursor = getWritableDatabase().rawQuery(sql, null);
		while (cursor.moveToNext()) {
			list.add(cursor.getString(0));
		}
		cursor.close();
		return list;
	}

	/**
	 * Empties one of the tables that the downloads refill.
	 */
	public void DeleteAll(String table) {
		// A null where clause deletes every row of the table.
		getWritableDatabase().delete(table, null, null);
	}

	public void AddSpeciality(Speciality speciality) {
		ContentValues values = new ContentValues();
		values.put("SpecialityId", speciality.GetSpecialityID());
		values.put("Name", speciality.GetSpecialityName());
		// With SpecialityId as the primary key, inserting an id already present fails inside
		// insert, which returns -1 instead of throwing, and the first row stays.
		getWritableDatabase().insert("Speciality", null, values);
	}

	public void AddKeywords(Keywords keywords) {
		ContentValues values = new ContentValues();
		values.put("KeywordsId", keywords.GetKeywordsID());
		values.put("SpecialityId", keywords.GetSpecialityID());
		values.put("Name", keywords.GetKeywordName());
		getWritableDatabase().insert("Keywords", null, values);
	}

	public void AddHospital(Hospital hospital) {
		ContentValues values = new ContentValues();
		values.put("HospitalId", hospital.GetHospitalId());
		values.put("Name", hospital.GetHospitalName());
		getWritableDatabase().insert("Hospital", null, values);
	}

	public void AddDoctor(Doctor doctor) {
		ContentValues values = new ContentValues();
		values.put("DoctorID", doctor.GetDoctorID());
		values.put("Name", doctor.GetDoctorName());
		values.put("City", doctor.GetDoctorCity());
		values.put("Address", doctor.GetDoctorAddress());
		getWritableDatabase().insert("Doctor", null, values);
	}

	public void AddFeedbackType(FeedbackType feedbackType) {
		ContentValues values = new ContentValues();
		values.put("FeedbckTypeID", feedbackType.GetFeedbackTypeID());
		values.put("Name", feedbackType.GetFeedbackTypeName());
		getWritableDatabase().insert("FeedbackType", null, values);
	}

	public void AddInsuranceCompanies(InsuranceCompanies company) {
		ContentValues values = new ContentValues();
		values.put("InsuranceCompanieID", company.GetInsuranceCompanieID());
		values.put("Name", company.GetInsuranceCompanieName());
		getWritableDatabase().insert("InsuranceCompanies", null, values);
	}

	/**
	 * _id is left out so SQLite assigns the next one.
	 */
	public void AddSugarlevelreport(SugarlevelReport report) {
		ContentValues values = new ContentValues();
		values.put("ReportDate", report.Getreportdate());
		values.put("Fasting", report.Getfasting());
		values.put("PostPartum", report.Getpostpartum());
		values.put("Random", report.Getrandom());
		values.put("Remark", report.Getremark());
		values.put("FastingTime", report.GetfastingTime());
		values.put("PostPrandialTime", report.GetpostpartumTime());
		values.put("RandomTime", report.GetrandomTime());
		getWritableDatabase().insert("SugarReport", null, values);
	}

	public void AddBloodPressureReport(BloodPressure bloodPressure) {
		ContentValues values = new ContentValues();
		values.put("ReportDate", bloodPressure.Getreportdate());
		values.put("ReportTime", bloodPressure.Getreporttime());
		values.put("Weight", bloodPressure.Getweight());
		values.put("Pulse", bloodPressure.Getpulse());
		values.put("Systolic", bloodPressure.Getsystolic());
		values.put("Dialostolic", bloodPressure.Getdiastolic());
		// SrNo is stored apart from _id; rows are looked up by it, not by _id.
		values.put("SrNo", bloodPressure.GetSerialno());
		getWritableDatabase().insert("BloodPressureReport", null, values);
	}

	public void DeleteBloodPressureAll() {
		DeleteAll("BloodPressureReport");
	}

	public Cursor GetSugarReport() {
		// The cursor stays open and belongs to the caller, who must close it; rows come in insert
		// order.
		return getWritableDatabase().rawQuery("SELECT * FROM SugarReport ORDER BY _id", null);
	}

	public Cursor GetBloodPressureReport() {
		return getWritableDatabase().rawQuery("SELECT * FROM BloodPressureReport ORDER BY _id", null);
	}

	public void addNotifications(String message, String dateTime) {
		ContentValues values = new ContentValues();
		values.put("Message", message);
		values.put("DateTime", dateTime);
		// Day is stamped with the date of insertion, whatever dateTime says.
		values.put("Day", today());
		getWritableDatabase().insert("Notifications", null, values);
	}

	public void deleteNotification(String id, Activity activity) {
		getWritableDatabase().delete("Notifications", "id = ?", new String[] { id });
	}

	/**
	 * Drops the notifications of the days before today.
	 */
	public void deleteNotificationDaily() {
		// Zero-padded yyyy-MM-dd strings sort the same way as the days they name, so "Day < today"
		// selects every earlier day and keeps today's rows.
		getWritableDatabase().delete("Notifications", "Day < ?", new String[] { today() });
	}

	private static String today() {
		// Locale.ENGLISH keeps the digits ASCII, so stored Day values compare correctly whatever
		// the device language.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
	}
}
