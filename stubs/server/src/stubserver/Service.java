// Stand-in for the app's web service (Service.asmx): its web methods, worked out on the seed data
// and on what the app saved (see State).
package stubserver;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import stubserver.Args.BadArgs;
import stubserver.State.Doctor;
import stubserver.State.Hospital;
import stubserver.State.Pressure;
import stubserver.State.Sugar;

/**
 * One method per web method. Each takes the argument string and gives the rows of the reply, a
 * row being its fields by name in order. An unknown method or an unreadable argument throws.
 */
public final class Service {

	/** A web method the service does not have. */
	public static final class UnknownMethod extends RuntimeException {
		public UnknownMethod(String name) {
			super("no web method " + name);
		}
	}

	public static final int OK = 100;
	public static final int PAGE = 100;

	private final State s;

	public Service(State state) {
		this.s = state;
	}

	public List<Map<String, String>> call(String method, String arg) {
		return switch (method) {
		case "getList" -> getList(Args.parse(arg, 3));
		case "getSearchDoctorList" -> searchDoctors(Args.parse(arg, 10));
		case "getSearchDoctorDetails" -> doctorDetails(Args.parse(arg, 5));
		case "getAssociateHospitalList" -> doctorHospitals(Args.parse(arg, 1));
		case "validateVersion" -> List.of(row("Disabled", "true", "MessageText",
				"This version is expired. Please download the new version."));
		case "getMySugarlevel" -> sugarOfDay(Args.parse(arg, 3));
		case "SendOrModifyMySugarlevel" -> saveSugar(Args.parse(arg, 8));
		case "getSugarlevelReport" -> sugarReport();
		case "getBloodPressureReport" -> pressureReport();
		case "submitBloodPresure" -> savePressure(Args.parse(arg, 7));
		case "sugarReportShareWithDoctor" -> share(Args.parse(arg, 2));
		case "getMyProfileData" -> profile();
		case "SendOrModifyMyProfile" -> saveProfile(Args.parse(arg, 21));
		case "SendFeedBack" -> feedback(Args.parse(arg, 2));
		case "getContactList" -> rows(s.contacts.stream().map(c -> row("Name", c.name(), "City", c.city(),
				"Address", c.address(), "PhoneNo", c.phone(), "MobileNo", c.mobile(), "Email", c.email())));
		case "getInsuranceCompanies" -> rows(s.insurances.stream()
				.map(i -> row("InsuranceCompanyID", i.id(), "Name", i.name())));
		// the lookup tables SplashActivity downloads
		case "getSpecialityList" -> rows(s.specialities.stream()
				.map(x -> row("SpecialityID", x.id(), "Name", x.name())));
		case "getKeywordsList" -> rows(s.keywords.stream()
				.map(k -> row("KeywordsID", k.id(), "SpecialityID", k.specialityId(), "Name", k.name())));
		case "getHospitalList" -> rows(s.hospitals.values().stream()
				.map(h -> row("HospitalID", h.id(), "Name", h.name())));
		case "getDoctorList" -> rows(s.doctors.values().stream()
				.map(d -> row("DoctorID", d.id(), "Name", d.name(), "City", d.city(), "Address", d.address())));
		case "getFeedbackTypeList" -> rows(s.feedbackTypes.stream()
				.map(f -> row("FeedbackTypeID", f.id(), "Name", f.name())));
		default -> throw new UnknownMethod(method);
		};
	}

	// ---- the directory ----

	/** getList(type,text,condition): the names of that type containing the text. */
	private List<Map<String, String>> getList(Args a) {
		String type = a.text(0).toLowerCase(Locale.ROOT), cond = a.text(2);
		String text = a.text(1).toLowerCase(Locale.ROOT);
		String field = "Name";
		Stream<String> names;
		switch (type) {
		case "city" -> names = s.cities.stream().map(State.City::name);
		case "area" -> names = s.cities.stream().filter(c -> cond.isEmpty() || c.name().equalsIgnoreCase(cond))
				.flatMap(c -> c.areas().stream());
		case "speciality" -> names = s.specialities.stream().map(State.Speciality::name);
		case "keyword" -> names = s.keywords.stream()
				.filter(k -> cond.isEmpty() || s.speciality(k.specialityId()).name().equalsIgnoreCase(cond))
				.map(State.Keyword::name);
		case "doctor" -> {
			names = s.doctors.values().stream().map(Doctor::name);
			field = "DoctorName";
		}
		case "hospital" -> {
			names = s.hospitals.values().stream().map(Hospital::name);
			field = "HospitalName";
		}
		default -> throw new BadArgs("unknown list type " + a.text(0));
		}
		String name = field;
		return rows(names.filter(n -> n.toLowerCase(Locale.ROOT).contains(text)).distinct()
				.sorted(String.CASE_INSENSITIVE_ORDER).map(n -> row(name, n)));
	}

	/**
	 * getSearchDoctorList('doctor','speciality','keyword','hospital','city','area','lat','long',
	 * nearMe,page): one page of the doctors matching every filter given.
	 */
	private List<Map<String, String>> searchDoctors(Args a) {
		String doctor = a.text(0).toLowerCase(Locale.ROOT);
		int nearMe = a.integer(8), page = a.integer(9);
		Double lat = Args.number(a.text(6)), lng = Args.number(a.text(7));
		if (page < 0) {
			throw new BadArgs("negative page " + page);
		}
		if (nearMe == 1 && (lat == null || lng == null)) {
			throw new BadArgs("near me without a position");
		}
		Comparator<Doctor> order = nearMe == 1
				? Comparator.comparingDouble(d -> distance(lat, lng, d.lat(), d.lng()))
				: Comparator.comparing(Doctor::name, String.CASE_INSENSITIVE_ORDER);
		List<Doctor> found = s.doctors.values().stream()
				.filter(d -> d.name().toLowerCase(Locale.ROOT).contains(doctor))
				.filter(d -> any(a.text(1), d.specialityIds().stream().map(id -> s.speciality(id).name())))
				.filter(d -> any(a.text(2), d.keywordIds().stream().map(id -> s.keyword(id).name())))
				.filter(d -> any(a.text(3), d.hospitals().keySet().stream().map(id -> s.hospital(id).name())))
				.filter(d -> any(a.text(4), Stream.of(d.city())))
				.filter(d -> any(a.text(5), Stream.of(d.area())))
				.sorted(order).skip((long) page * PAGE).limit(PAGE).toList();
		int id = s.searches.size() + 1;
		s.searches.add(new State.Search(id, a.text(0), a.text(1), a.text(2), a.text(3), a.text(4), a.text(5),
				a.text(6), a.text(7), nearMe, page, found.stream().map(Doctor::id).toList()));
		if (found.isEmpty()) {
			return List.of(row("ResultCode", 0, "ResultMsg", "No doctor matches the search."));
		}
		return rows(found.stream().map(d -> row("ResultCode", id, "ResultMsg", "", "DoctorID", d.id(),
				"DoctorName", d.name(), "Area", d.area(), "Qualification", d.qualification(), "Experience",
				d.experience(), "SpecialityList", specialities(d), "City", d.city(), "MatchPolicy",
				flag(d.hospitals().keySet().stream().anyMatch(this::takesPolicy)))));
	}

	/** getSearchDoctorDetails('device id','lat','long',doctorId,searchId): one doctor's details. */
	private List<Map<String, String>> doctorDetails(Args a) {
		int doctorId = a.integer(3), searchId = a.integer(4);
		Doctor d = s.doctors.get(doctorId);
		if (d == null) {
			return List.of(row("ResultCode", 0, "ResultMsg", "No doctor with id " + doctorId + "."));
		}
		s.views.add(new State.View(searchId, doctorId, a.text(0)));
		Map<String, String> r = row("ResultCode", OK, "ResultMsg", "", "Name", d.name(), "Area", d.area(),
				"Qualification", d.qualification(), "Experience", d.experience(), "SpecialityList", specialities(d),
				"MobileNo", d.mobile(), "Email", d.email(), "Address", d.address(), "City", d.city(), "State",
				d.state(), "ProfessionalDetails", d.details(), "Awards", d.awards(), "FacilityList",
				String.join(",", d.facilities()), "InsuranceCompanies",
				d.hospitals().keySet().stream().flatMap(h -> s.hospital(h).insuranceIds().stream()).distinct()
						.map(i -> s.insurance(i).name()).collect(Collectors.joining(",")),
				"websiteName", d.website());
		for (int i = 0; i < State.FLAGS.size(); i++) {
			r.put(State.FLAGS.get(i), d.flags().charAt(i) == '1' ? "true" : "false");
		}
		return List.of(r);
	}

	/** getAssociateHospitalList(doctorId): the hospitals the doctor visits. */
	private List<Map<String, String>> doctorHospitals(Args a) {
		Doctor d = s.doctors.get(a.integer(0));
		if (d == null || d.hospitals().isEmpty()) {
			return List.of(row("ResultCode", 0, "ResultMsg",
					d == null ? "No doctor with id " + a.text(0) + "." : "The doctor visits no hospital."));
		}
		return rows(d.hospitals().entrySet().stream().map(e -> {
			Hospital h = s.hospital(e.getKey());
			return row("ResultCode", OK, "ResultMsg", "", "HospitalID", h.id(), "Name", h.name(), "Timing",
					h.timing(), "PhoneNO", h.phone(), "PhoneNO2", h.phone2(), "CashLess",
					flag(!h.insuranceIds().isEmpty()), "MatchPolicy", flag(takesPolicy(h.id())), "Address",
					h.address(), "HospitalTypeID", h.typeId(), "IsMobileNo", flag(isMobile(h.phone())), "IsMobileNo2",
					flag(isMobile(h.phone2())), "IsAssociatedHospital", e.getValue().toString());
		}));
	}

	// ---- sugar records ----

	/** getMySugarlevel(0,'date',0): the record of that day. */
	private List<Map<String, String>> sugarOfDay(Args a) {
		LocalDate day = Args.date(a.text(1));
		if (day == null) {
			throw new BadArgs("not a date: " + a.text(1));
		}
		Sugar r = s.sugar.get(day);
		return List.of(r == null ? row("ResultCode", 0, "ResultMsg", "No sugar level record on this date.")
				: sugarRow(r, false));
	}

	/**
	 * SendOrModifyMySugarlevel('date','fasting','postprandial','random','remark','fasting
	 * time','postprandial time','random time'): adds or replaces the record of that date.
	 */
	private List<Map<String, String>> saveSugar(Args a) {
		LocalDate day = Args.date(a.text(0));
		double[] readings = new double[3];
		String error = day == null ? "Invalid date " + a.text(0) + "." : null;
		for (int i = 0; i < 3 && error == null; i++) {
			String v = a.text(i + 1).trim();
			Double n = v.isEmpty() ? Double.valueOf(0) : Args.number(v);
			if (n == null || n < 0) {
				error = "Reading " + v + " is not a number.";
			} else {
				readings[i] = n;
			}
		}
		LocalDateTime[] times = new LocalDateTime[3];
		for (int i = 0; i < 3 && error == null; i++) {
			String v = a.text(i + 5);
			times[i] = v.isBlank() ? null : Args.dateTime(v, day);
			if (!v.isBlank() && times[i] == null) {
				error = "Invalid time " + v + ".";
			}
		}
		if (error != null) {
			return List.of(row("ResultCode", 0, "ResultMsg", error, "Fasting", a.text(1), "PostPartum", a.text(2),
					"Random", a.text(3), "Remark", a.text(4)));
		}
		Sugar r = new Sugar(day, readings[0], readings[1], readings[2], a.text(4), times[0], times[1], times[2]);
		boolean modified = s.sugar.put(day, r) != null;
		return List.of(row("ResultCode", OK, "ResultMsg",
				modified ? "Sugar level record modified." : "Sugar level record saved.", "Fasting",
				Args.num(r.fasting()), "PostPartum", Args.num(r.postPartum()), "Random", Args.num(r.random()),
				"Remark", r.remark()));
	}

	/** getSugarlevelReport(0,'date',1): every record, newest first. */
	private List<Map<String, String>> sugarReport() {
		List<Map<String, String>> rows = new ArrayList<>();
		s.sugar.values().forEach(r -> rows.add(0, sugarRow(r, true)));
		return rows.isEmpty() ? List.of(row("ResultCode", 0, "ResultMsg", "No sugar level record found.")) : rows;
	}

	private static Map<String, String> sugarRow(Sugar r, boolean withDate) {
		Map<String, String> row = row("ResultCode", OK, "ResultMsg", "");
		if (withDate) {
			row.put("ReportDate", Args.wire(r.date()));
		}
		row.putAll(row("Fasting", Args.num(r.fasting()), "PostPartum", Args.num(r.postPartum()), "Random",
				Args.num(r.random()), "Remark", r.remark(), "FastingTime", Args.wire(r.fastingTime()),
				"PostPartumTime", Args.wire(r.postPartumTime()), "RandomTime", Args.wire(r.randomTime())));
		return row;
	}

	// ---- blood pressure readings ----

	/** getBloodPressureReport(''): every reading, newest first. */
	private List<Map<String, String>> pressureReport() {
		List<Map<String, String>> rows = rows(s.pressure.values().stream()
				.sorted(Comparator.comparing(Pressure::time).thenComparing(Pressure::srNo).reversed())
				.map(p -> row("ResultCode", OK, "ResultMsg", "", "ReportDate", Args.wire(p.date()), "ReportTime",
						Args.wire(p.time()), "Weight", Args.num(p.weight()), "Pulse", p.pulse(), "Systolic",
						p.systolic(), "Diastolic", p.diastolic(), "SrNo", p.srNo())));
		return rows.isEmpty() ? List.of(row("ResultCode", 0, "ResultMsg", "No blood pressure record found.")) : rows;
	}

	/**
	 * submitBloodPresure(weight,pulse,systolic,diastolic,'date','date time',srNo): SrNo 0 adds a
	 * reading, another SrNo modifies that one.
	 */
	private List<Map<String, String>> savePressure(Args a) {
		Double weight = Args.number(a.text(0));
		Integer pulse = Args.whole(a.text(1)), systolic = Args.whole(a.text(2)), diastolic = Args.whole(a.text(3));
		Integer srNo = Args.whole(a.text(6));
		LocalDate day = Args.date(a.text(4));
		LocalDateTime time = day == null ? null : Args.dateTime(a.text(5), day);
		String error = weight == null || pulse == null || systolic == null || diastolic == null || srNo == null
				? "Weight, pulse, systolic and diastolic must be numbers."
				: day == null || time == null ? "Invalid date or time."
				: srNo != 0 && !s.pressure.containsKey(srNo) ? "No reading with SrNo " + srNo + "." : null;
		if (error != null) {
			return List.of(row("ResultCode", 0, "ResultMsg", error));
		}
		int no = srNo == 0 ? ++s.lastSrNo : srNo;
		s.pressure.put(no, new Pressure(no, weight, pulse, systolic, diastolic, day, time));
		return List.of(row("ResultCode", OK, "ResultMsg",
				srNo == 0 ? "Blood pressure record saved." : "Blood pressure record modified."));
	}

	/** sugarReportShareWithDoctor('doctor name',kind): kind 0 blood pressure, 1 sugar. */
	private List<Map<String, String>> share(Args a) {
		int kind = a.integer(1);
		Doctor d = s.doctors.values().stream().filter(x -> x.name().equalsIgnoreCase(a.text(0).trim()))
				.findFirst().orElse(null);
		String report = kind == 0 ? "blood pressure" : "sugar level";
		int records = kind == 0 ? s.pressure.size() : s.sugar.size();
		String error = d == null ? "No doctor named " + a.text(0) + "."
				: kind != 0 && kind != 1 ? "Unknown report " + kind + "."
				: records == 0 ? "The " + report + " report has no records." : null;
		if (error != null) {
			return List.of(row("ResultCode", 0, "ResultMsg", error));
		}
		s.shares.add(new State.Share(d.id(), d.name(), kind, records));
		return List.of(row("ResultCode", OK, "ResultMsg", "The " + report + " report was shared with " + d.name() + "."));
	}

	// ---- profile and feedback ----

	/** getMyProfileData(0): the saved profile, or a blank one ("-" e-mail, no renewal date). */
	private List<Map<String, String>> profile() {
		State.Profile p = s.profile != null ? s.profile
				: new State.Profile("", "", "-", 0, 0, "", "", "", "", "", 0, null);
		return List.of(row("Name", p.name(), "City", p.city(), "Address", p.address(),
				"MobileNo", p.mobile(), "Email", p.email(), "State", p.state(), "InsuranceCompanyID",
				p.insuranceCompanyId(), "PolicyNo", p.policyNo(), "RenewalDate", Args.wire(p.renewalDate()),
				"GenderID", p.genderId(), "BloodGroupID", p.bloodGroupId()));
	}

	/**
	 * SendOrModifyMyProfile: 0,0,'name','mobile','email',' ',' ',genderId,bloodGroupId,'address',' ',
	 * 'city','state','country','',0,0,0,'policyNo',insuranceCompanyId,'renewal date' (' ', '' and the
	 * zeros are not kept).
	 */
	private List<Map<String, String>> saveProfile(Args a) {
		int company = a.integer(19);
		String renewal = a.text(20).trim();
		LocalDate renewalDate = renewal.isEmpty() ? null : Args.date(renewal);
		if (!renewal.isEmpty() && renewalDate == null) {
			return List.of(row("ResultCode", 0, "ResultMsg", "Invalid renewal date " + renewal + "."));
		}
		if (company != 0 && s.insurances.stream().noneMatch(i -> i.id() == company)) {
			return List.of(row("ResultCode", 0, "ResultMsg", "Unknown insurance company " + company + "."));
		}
		boolean modified = s.profile != null;
		s.profile = new State.Profile(a.text(2).trim(), a.text(3).trim(), a.text(4).trim(), a.integer(7),
				a.integer(8), a.text(9).trim(), a.text(11).trim(), a.text(12).trim(), a.text(13).trim(),
				a.text(18).trim(), company, renewalDate);
		return List.of(row("ResultCode", OK, "ResultMsg", modified ? "Profile updated." : "Profile saved."));
	}

	/** SendFeedBack(typeId,'text'). */
	private List<Map<String, String>> feedback(Args a) {
		Integer type = Args.whole(a.text(0));
		String text = a.text(1).trim();
		String error = type == null || s.feedbackTypes.stream().noneMatch(f -> f.id() == type)
				? "Unknown feedback type " + a.text(0) + "."
				: text.isEmpty() ? "The feedback is empty." : null;
		if (error != null) {
			return List.of(row("ResultCode", 0, "ResultMsg", error));
		}
		s.feedback.add(new State.Feedback(type, text));
		return List.of(row("ResultCode", OK, "ResultMsg", "Thank you for your feedback."));
	}

	// ---- helpers ----

	/** A row from name, value pairs; a null value is an empty field. */
	static Map<String, String> row(Object... pairs) {
		Map<String, String> row = new LinkedHashMap<>();
		for (int i = 0; i < pairs.length; i += 2) {
			row.put((String) pairs[i], pairs[i + 1] == null ? "" : pairs[i + 1].toString());
		}
		return row;
	}

	private static List<Map<String, String>> rows(Stream<Map<String, String>> rows) {
		return rows.collect(Collectors.toList());
	}

	/** True when no value is wanted ("") or one of the values equals it, in any case. */
	private static boolean any(String wanted, Stream<String> values) {
		return wanted.isBlank() || values.anyMatch(v -> v.equalsIgnoreCase(wanted.trim()));
	}

	private String specialities(Doctor d) {
		return d.specialityIds().stream().map(id -> s.speciality(id).name()).collect(Collectors.joining(","));
	}

	/** Whether the hospital takes the saved profile's insurance company cashless. */
	private boolean takesPolicy(int hospitalId) {
		return s.profile != null && s.hospital(hospitalId).insuranceIds().contains(s.profile.insuranceCompanyId());
	}

	private static String flag(boolean b) {
		return b ? "1" : "0";
	}

	/** An Indian mobile number: 10 digits from 6 to 9 first, maybe after +91 or 0. */
	static boolean isMobile(String phone) {
		return phone.replaceAll("[^0-9]", "").matches("(91|0)?[6-9][0-9]{9}");
	}

	/** Kilometres between two positions (flat-earth approximation, fine at city scale). */
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double x = Math.toRadians(lng2 - lng1) * Math.cos(Math.toRadians((lat1 + lat2) / 2));
		return Math.hypot(x, Math.toRadians(lat2 - lat1)) * 6371;
	}
}
