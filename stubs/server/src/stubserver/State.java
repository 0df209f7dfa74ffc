// Stand-in for the app's web service (Service.asmx): its data. The directory (cities, doctors,
// hospitals, ...) comes from the seed file read at start; what the app saves is kept in memory.
package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The data of one server. The seed lists are filled by {@link #load}; the recorded fields are
 * what the app sent since the server started (tests read them directly).
 */
public final class State {

	// ---- the directory, from the seed file (the line formats are described in seed.txt) ----

	public record City(String name, List<String> areas) {}
	public record Speciality(int id, String name) {}
	public record Keyword(int id, int specialityId, String name) {}
	public record Insurance(int id, String name) {}
	public record FeedbackType(int id, String name) {}
	public record Contact(String name, String city, String address, String phone, String mobile, String email) {}
	public record Hospital(int id, String name, String city, String address, String timing, String phone,
			String phone2, int typeId, List<Integer> insuranceIds) {}
	/** hospitals: hospital id to true where the doctor is attached to it (false: visits it). */
	public record Doctor(int id, String name, String city, String area, String address, String state,
			String mobile, String email, String website, String qualification, String experience,
			List<Integer> specialityIds, List<Integer> keywordIds, String details, String awards,
			List<String> facilities, double lat, double lng, Map<Integer, Boolean> hospitals, String flags,
			String pictures) {}

	/** The display flags' names, in the order of the seed's flags field. */
	public static final List<String> FLAGS = List.of("R2_IsPhotoDisplay", "R3_IsLogoDisplay",
			"R4_IsDiscriptionDisplay", "R5_ShowAssociateHospital", "R6_ShowHospitalTimings", "R7_ShowDrAwards",
			"R8_ShowContactDetails", "R9_ShareWithFriends", "R10_ShowFacilities", "R11_SHowCashless",
			"R14_ShowDegree", "R15_ShowSpeciality", "R16_ShowExperience", "R17_showSelfClinic", "R18_ShowEmail",
			"R19_ShowWebsite");

	public final List<City> cities = new ArrayList<>();
	public final List<Speciality> specialities = new ArrayList<>();
	public final List<Keyword> keywords = new ArrayList<>();
	public final List<Insurance> insurances = new ArrayList<>();
	public final List<FeedbackType> feedbackTypes = new ArrayList<>();
	public final List<Contact> contacts = new ArrayList<>();
	public final Map<Integer, Hospital> hospitals = new LinkedHashMap<>();
	public final Map<Integer, Doctor> doctors = new LinkedHashMap<>();

	// ---- what the app saved ----

	public record Profile(String name, String mobile, String email, int genderId, int bloodGroupId,
			String address, String city, String state, String country, String policyNo, int insuranceCompanyId,
			LocalDate renewalDate) {}
	/** Readings are 0 where there is none; times are null where there is none. */
	public record Sugar(LocalDate date, double fasting, double postPartum, double random, String remark,
			LocalDateTime fastingTime, LocalDateTime postPartumTime, LocalDateTime randomTime) {}
	public record Pressure(int srNo, double weight, int pulse, int systolic, int diastolic, LocalDate date,
			LocalDateTime time) {}
	public record Feedback(int typeId, String text) {}
	/** kind 0: the blood pressure report, 1: the sugar report; records: how many it held. */
	public record Share(int doctorId, String doctorName, int kind, int records) {}
	/** The filters as sent ('' gives ""), and the ids of the doctors found, in order. */
	public record Search(int id, String doctor, String speciality, String keyword, String hospital, String city,
			String area, String lat, String lng, int nearMe, int page, List<Integer> doctorIds) {}
	public record View(int searchId, int doctorId, String deviceId) {}

	public Profile profile;
	public final Map<LocalDate, Sugar> sugar = new TreeMap<>();
	public final Map<Integer, Pressure> pressure = new TreeMap<>();
	public final List<Feedback> feedback = new ArrayList<>();
	public final List<Share> shares = new ArrayList<>();
	public final List<Search> searches = new ArrayList<>();
	public final List<View> views = new ArrayList<>();
	public int lastSrNo;

	// ---- the seed file ----

	/** Reads the seed file; a bad line stops the load with its line number. */
	public static State load(Path seed) throws IOException {
		State s = new State();
		List<String> lines = Files.readAllLines(seed, StandardCharsets.UTF_8);
		for (int n = 0; n < lines.size(); n++) {
			String line = lines.get(n).trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			try {
				s.add(line.split("\\|", -1));
			} catch (RuntimeException e) {
				throw new IllegalArgumentException(seed + " line " + (n + 1) + ": " + e.getMessage(), e);
			}
		}
		s.check();
		return s;
	}

	private void add(String[] f) {
		switch (f[0]) {
		case "city" -> cities.add(new City(field(f, 1, 3), list(f[2])));
		case "speciality" -> specialities.add(new Speciality(id(field(f, 1, 3)), f[2]));
		case "keyword" -> keywords.add(new Keyword(id(field(f, 1, 4)), id(f[2]), f[3]));
		case "insurance" -> insurances.add(new Insurance(id(field(f, 1, 3)), f[2]));
		case "feedbacktype" -> feedbackTypes.add(new FeedbackType(id(field(f, 1, 3)), f[2]));
		case "contact" -> contacts.add(new Contact(field(f, 1, 7), f[2], f[3], f[4], f[5], f[6]));
		case "hospital" -> {
			Hospital h = new Hospital(id(field(f, 1, 10)), f[2], f[3], f[4], f[5], f[6], f[7], id(f[8]), ids(f[9]));
			hospitals.put(h.id(), h);
		}
		case "doctor" -> {
			field(f, 1, 22);
			Map<Integer, Boolean> visits = new LinkedHashMap<>();
			for (String v : list(f[19])) {
				visits.put(id(v.replace("*", "")), v.endsWith("*"));
			}
			if (!f[20].matches("[01]{16}")) {
				throw new IllegalArgumentException("flags must be 16 digits 0 or 1: " + f[20]);
			}
			Doctor d = new Doctor(id(f[1]), f[2], f[3], f[4], f[5], f[6], f[7], f[8], f[9], f[10], f[11], ids(f[12]),
					ids(f[13]), f[14], f[15], list(f[16]), Double.parseDouble(f[17]), Double.parseDouble(f[18]),
					visits, f[20], f[21]);
			doctors.put(d.id(), d);
		}
		default -> throw new IllegalArgumentException("unknown record kind " + f[0]);
		}
	}

	/** Every id a record names must exist. */
	private void check() {
		for (Keyword k : keywords) {
			speciality(k.specialityId());
		}
		for (Hospital h : hospitals.values()) {
			h.insuranceIds().forEach(this::insurance);
		}
		for (Doctor d : doctors.values()) {
			d.specialityIds().forEach(this::speciality);
			d.keywordIds().forEach(this::keyword);
			d.hospitals().keySet().forEach(this::hospital);
		}
	}

	public Speciality speciality(int id) {
		return find(specialities.stream().filter(x -> x.id() == id).findFirst().orElse(null), "speciality", id);
	}

	public Keyword keyword(int id) {
		return find(keywords.stream().filter(x -> x.id() == id).findFirst().orElse(null), "keyword", id);
	}

	public Insurance insurance(int id) {
		return find(insurances.stream().filter(x -> x.id() == id).findFirst().orElse(null), "insurance", id);
	}

	public Hospital hospital(int id) {
		return find(hospitals.get(id), "hospital", id);
	}

	private static <T> T find(T found, String kind, int id) {
		if (found == null) {
			throw new IllegalArgumentException("no " + kind + " with id " + id);
		}
		return found;
	}

	/** f[from] after checking the line has exactly {@code size} fields. */
	private static String field(String[] f, int from, int size) {
		if (f.length != size) {
			throw new IllegalArgumentException(f[0] + " needs " + (size - 1) + " fields, has " + (f.length - 1));
		}
		return f[from];
	}

	private static int id(String s) {
		return Integer.parseInt(s.trim());
	}

	private static List<String> list(String s) {
		return s.isBlank() ? List.of() : Arrays.stream(s.split(";")).map(String::trim).toList();
	}

	private static List<Integer> ids(String s) {
		return list(s).stream().map(State::id).toList();
	}
}
