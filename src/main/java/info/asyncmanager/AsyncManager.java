/*
 * Sends requests to the app's ASP.NET-style SOAP web service and saves some of the replies in the
 * local database. Every public method goes through call, which wraps one string in a SOAP 1.1
 * envelope and returns the reply body, or null on any failure. The table methods then pass that
 * reply through rows and field to reach each data row's text, turn the text into model objects and
 * replace the matching DatabaseHelper table. Each table method opens its own DatabaseHelper and
 * closes it in a finally block, so nothing is shared between calls.
 */
package info.asyncmanager;

import android.app.Activity;

import info.belledor.mydoctor.SplashActivity;
import info.classes.Doctor;
import info.classes.FeedbackType;
import info.classes.Hospital;
import info.classes.InsuranceCompanies;
import info.classes.Keywords;
import info.classes.Speciality;
import info.classes.SugarlevelReport;
import info.databasehelper.DatabaseHelper;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Calls the app's web service. Each method sends the one argument string that its screen builds
 * to the web method of the same name and returns the reply's body, or null when the call fails.
 */
public class AsyncManager {

	/**
	 * Both the request element's namespace and the SOAPAction value (NAMESPACE + methodName) are
	 * built on it, so it must match the namespace the service declares.
	 */
	private static final String NAMESPACE = "http://tempuri.org/";

	/**
	 * Calls one web method on SplashActivity.DomainName + "Service.asmx".
	 */
	public SoapObject call(String methodName, String parameters) {
		// Every web method takes all of its input as one string property, strParameter, so screens
		// pack their values into that string. Any exception, from the network or from the cast
		// below, is printed and turned into null, which every caller must check.
		try {
			SoapObject request = new SoapObject(NAMESPACE, methodName);
			request.addProperty("strParameter", parameters);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// This formats the request the way a .NET .asmx service reads it.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE transport = new HttpTransportSE(SplashActivity.DomainName + "Service.asmx");
			transport.call(NAMESPACE + methodName, envelope);
			// A body that is not a SoapObject fails this cast and so also yields null.
			return (SoapObject) envelope.bodyIn;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public SoapObject getList(Activity activity, String parameters) {
		return call("getList", parameters);
	}

	public SoapObject getSearchDoctorList(Activity activity, String parameters) {
		return call("getSearchDoctorList", parameters);
	}

	public SoapObject getSearchDoctorDetails(Activity activity, String parameters) {
		return call("getSearchDoctorDetails", parameters);
	}

	public SoapObject getAssociateHospitalList(Activity activity, String parameters) {
		return call("getAssociateHospitalList", parameters);
	}

	public SoapObject validateVersion(Activity activity, String parameters) {
		return call("validateVersion", parameters);
	}

	public SoapObject getBloodPressureReport(Activity activity, String parameters) {
		return call("getBloodPressureReport", parameters);
	}

	public SoapObject submitBloodPresure(Activity activity, String parameters) {
		return call("submitBloodPresure", parameters);
	}

	public SoapObject getMySugarlevel(Activity activity, String parameters) {
		return call("getMySugarlevel", parameters);
	}

	public SoapObject SendOrModifyMySugarlevel(Activity activity, String parameters) {
		return call("SendOrModifyMySugarlevel", parameters);
	}

	public SoapObject sugarReportShareWithDoctor(Activity activity, String parameters) {
		return call("sugarReportShareWithDoctor", parameters);
	}

	public SoapObject getMyProfileData(Activity activity, String parameters) {
		return call("getMyProfileData", parameters);
	}

	public SoapObject SendOrModifyMyProfile(Activity activity, String parameters) {
		return call("SendOrModifyMyProfile", parameters);
	}

	public SoapObject SendFeedBack(Activity activity, String parameters) {
		return call("SendFeedBack", parameters);
	}

	public SoapObject getContactList(Activity activity, String parameters) {
		return call("getContactList", parameters);
	}

	/**
	 * Stores the sugar report into the local table, its date as "dd-MMM-yyyy" and its times as
	 * "h:mm AM". Returns the number of records stored, or "" when the call or the reply failed.
	 */
	public String getSugarlevelReport(Activity activity, String parameters) {
		DatabaseHelper dbhelper = new DatabaseHelper(activity);
		try {
			// A null reply from call makes rows throw, so the catch returns "" before anything is
			// deleted; the table is cleared only after the reply's shape has been read.
			SoapObject rows = rows(call("getSugarlevelReport", parameters));
			dbhelper.DeleteAll("SugarReport");
			int count = 0;
			// If a row fails to parse, the rows added before it stay in the table and the method
			// returns "".
			for (int i = 0; i < rows.getPropertyCount(); i++) {
				SoapObject row = (SoapObject) rows.getProperty(i);
				// Only rows whose ResultCode is "100" are stored and counted, so three rows with
				// codes 100, 100 and 101 store two and return "2".
				if (field(row, "ResultCode").equals("100")) {
					dbhelper.AddSugarlevelreport(new SugarlevelReport(reportDate(field(row, "ReportDate")),
							Double.parseDouble(field(row, "Fasting")), Double.parseDouble(field(row, "PostPartum")),
							Double.parseDouble(field(row, "Random")), field(row, "Remark"),
							reportTime(field(row, "FastingTime")), reportTime(field(row, "PostPartumTime")),
							reportTime(field(row, "RandomTime"))));
					count++;
				}
			}
			return "" + count;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			dbhelper.CloseDB();
		}
	}

	/**
	 * Stores the insurance companies into the local table. Returns the number stored, or "" when
	 * the call or the reply failed.
	 */
	public String getInsuranceCompanies(Activity activity, String parameters) {
		DatabaseHelper dbhelper = new DatabaseHelper(activity);
		try {
			SoapObject rows = rows(call("getInsuranceCompanies", parameters));
			dbhelper.DeleteAll("InsuranceCompanies");
			for (int i = 0; i < rows.getPropertyCount(); i++) {
				SoapObject row = (SoapObject) rows.getProperty(i);
				dbhelper.AddInsuranceCompanies(new InsuranceCompanies(Integer.parseInt(field(row, "InsuranceCompanyID")),
						field(row, "Name")));
			}
			// Every row is stored here, so the count is the full number of rows in the reply.
			return "" + rows.getPropertyCount();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			dbhelper.CloseDB();
		}
	}

	/**
	 * Downloads the lookup tables (Speciality, Keywords, Hospital, Doctor, FeedbackType) into the
	 * local database. Returns false when a call or a reply failed.
	 */
	public boolean DownloadTables(Activity activity) {
		DatabaseHelper dbhelper = new DatabaseHelper(activity);
		try {
			// All five replies are fetched and unwrapped before any table is cleared, so a failed
			// call or a malformed reply returns false and leaves the old tables as they were. The
			// text '' is sent as the single strParameter.
			SoapObject specialities = rows(call("getSpecialityList", "''"));
			SoapObject keywords = rows(call("getKeywordsList", "''"));
			SoapObject hospitals = rows(call("getHospitalList", "''"));
			SoapObject doctors = rows(call("getDoctorList", "''"));
			SoapObject feedbackTypes = rows(call("getFeedbackTypeList", "''"));
			// After these deletes, a row that fails to parse stops the method with the tables
			// cleared and only partly refilled.
			for (String table : new String[] { "Speciality", "Keywords", "Hospital", "Doctor", "FeedbackType" }) {
				dbhelper.DeleteAll(table);
			}
			for (int i = 0; i < specialities.getPropertyCount(); i++) {
				SoapObject row = (SoapObject) specialities.getProperty(i);
				dbhelper.AddSpeciality(new Speciality(Integer.parseInt(field(row, "SpecialityID")), field(row, "Name")));
			}
			for (int i = 0; i < keywords.getPropertyCount(); i++) {
				SoapObject row = (SoapObject) keywords.getProperty(i);
				dbhelper.AddKeywords(new Keywords(Integer.parseInt(field(row, "KeywordsID")),
						Integer.parseInt(field(row, "SpecialityID")), field(row, "Name")));
			}
			for (int i = 0; i < hospitals.getPropertyCount(); i++) {
				SoapObject row = (SoapObject) hospitals.getProperty(i);
				dbhelper.AddHospital(new Hospital(Integer.parseInt(field(row, "HospitalID")), field(row, "Name")));
			}
			for (int i = 0; i < doctors.getPropertyCount(); i++) {
				SoapObject row = (SoapObject) doctors.getProperty(i);
				dbhelper.AddDoctor(new Doctor(Integer.parseInt(field(row, "DoctorID")), field(row, "Name"),
						field(row, "City"), field(row, "Address")));
			}
			for (int i = 0; i < feedbackTypes.getPropertyCount(); i++) {
				SoapObject row = (SoapObject) feedbackTypes.getProperty(i);
				dbhelper.AddFeedbackType(new FeedbackType(Integer.parseInt(field(row, "FeedbackTypeID")), field(row, "Name")));
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			dbhelper.CloseDB();
		}
	}

	/**
	 * The rows of a reply: the result's diffgram (property 1) holds the data set, whose properties
	 * are the rows.
	 */
	private static SoapObject rows(SoapObject result) {
		// A null result throws here, and the callers rely on that to reach their catch blocks.
		SoapObject diffgram = (SoapObject) ((SoapObject) result.getProperty(0)).getProperty(1);
		return (SoapObject) diffgram.getProperty(0);
	}

	/**
	 * A field's text; an empty field ("anyType{}") gives "".
	 */
	private static String field(SoapObject row, String name) {
		String value = row.getProperty(name).toString();
		return value.equals("anyType{}") ? "" : value;
	}

	/** "2026-12-16T00:00:00+05:30" gives "16-Dec-2026". */
	private static String reportDate(String value) throws Exception {
		// Only the first ten characters, the yyyy-MM-dd part, are parsed, so the time and the
		// offset are ignored. A shorter value throws and fails the whole report.
		return new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH)
				.format(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(value.substring(0, 10)));
	}

	/** "2026-12-16T09:05:00+05:30" gives "9:05 AM"; no time (1900-01-01) gives "". */
	private static String reportTime(String value) throws Exception {
		// The empty check comes first because field turns an empty time into "", which substring
		// would reject.
		if (value.equals("") || value.startsWith("1900-01-01")) {
			return "";
		}
		// Characters 11 to 16 are the HH:mm after the 'T'. For example, "2026-12-16T14:30:00"
		// gives "2:30 PM", the same h:mm AM/PM form that BloodPressureActivity.updateTime
		// produces.
		return new SimpleDateFormat("h:mm a", Locale.ENGLISH)
				.format(new SimpleDateFormat("HH:mm", Locale.ENGLISH).parse(value.substring(11, 16)));
	}
}
