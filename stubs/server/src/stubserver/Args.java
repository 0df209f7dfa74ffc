// Stand-in for the app's web service (Service.asmx): reads the one comma-separated argument
// string each web method gets, and the dates and times inside it.
package stubserver;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The values of an argument string such as {@code 'O''Neil',3,'',Pune}: split on commas outside
 * quotes, each value trimmed, quoted text unquoted (a doubled quote gives one quote), bare values
 * kept as they are. The string is only parsed, never run.
 */
public final class Args {

	/** An argument string that cannot be read; the caller answers with a SOAP fault. */
	public static final class BadArgs extends RuntimeException {
		public BadArgs(String message) {
			super(message);
		}
	}

	private final List<String> values;

	private Args(List<String> values) {
		this.values = values;
	}

	/** The values of {@code text}; there must be exactly {@code count} of them (-1: any number). */
	public static Args parse(String text, int count) {
		List<String> values = split(text == null ? "" : text);
		if (count >= 0 && values.size() != count) {
			throw new BadArgs("expected " + count + " values, got " + values.size());
		}
		return new Args(values);
	}

	public static List<String> split(String s) {
		List<String> out = new ArrayList<>();
		int i = 0, n = s.length();
		while (true) {
			while (i < n && Character.isWhitespace(s.charAt(i))) {
				i++;
			}
			StringBuilder value = new StringBuilder();
			if (i < n && s.charAt(i) == '\'') {
				for (i++;; i++) {
					if (i >= n) {
						throw new BadArgs("unterminated quote");
					}
					char c = s.charAt(i);
					if (c == '\'' && i + 1 < n && s.charAt(i + 1) == '\'') {
						value.append('\'');
						i++;
					} else if (c == '\'') {
						i++;
						break;
					} else {
						value.append(c);
					}
				}
				while (i < n && Character.isWhitespace(s.charAt(i))) {
					i++;
				}
				if (i < n && s.charAt(i) != ',') {
					throw new BadArgs("text after a quoted value");
				}
			} else {
				int end = s.indexOf(',', i);
				end = end < 0 ? n : end;
				value.append(s.substring(i, end).trim()); // a bare value is kept as it is
				i = end;
			}
			out.add(value.toString());
			if (i >= n) {
				return out;
			}
			i++; // the comma
		}
	}

	public int size() {
		return values.size();
	}

	public String text(int i) {
		return values.get(i);
	}

	/** A whole number; anything else is an argument that can't be parsed. */
	public int integer(int i) {
		try {
			return Integer.parseInt(values.get(i));
		} catch (NumberFormatException e) {
			throw new BadArgs("not a whole number: " + values.get(i));
		}
	}

	/** A number, or null when the value is not one. */
	public static Double number(String s) {
		try {
			double d = Double.parseDouble(s.trim());
			return Double.isFinite(d) ? d : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** A whole number, or null when the value is not one. */
	public static Integer whole(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	// ---- dates and times ----

	private static DateTimeFormatter format(String pattern) {
		return new DateTimeFormatterBuilder().parseCaseInsensitive().appendPattern(pattern)
				.toFormatter(Locale.ENGLISH);
	}

	private static final DateTimeFormatter DAY_MONTH_NAME = format("d-MMM-yyyy");
	private static final DateTimeFormatter MONTH_DAY = format("M-d-yyyy");
	private static final DateTimeFormatter CLOCK = format("h:mm a");
	private static final DateTimeFormatter WIRE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'+05:30'");

	/** No date or time: what the service sends for an empty one. */
	public static final String NONE = "1900-01-01T00:00:00+05:30";

	/** "16-Dec-2026" or "12-16-2026 "; null when it is neither. */
	public static LocalDate date(String s) {
		for (DateTimeFormatter f : new DateTimeFormatter[] { DAY_MONTH_NAME, MONTH_DAY }) {
			try {
				return LocalDate.parse(s.trim(), f);
			} catch (DateTimeParseException e) {
				// try the next form
			}
		}
		return null;
	}

	/** "8:05 AM"; null when it is not a time. */
	public static LocalTime time(String s) {
		try {
			return LocalTime.parse(s.trim(), CLOCK);
		} catch (DateTimeParseException e) {
			return null;
		}
	}

	/**
	 * "16-Dec-2026 8:05 AM", "16-Dec-2026" (midnight) or "8:05 AM" (on {@code day}); null when it is
	 * none of these.
	 */
	public static LocalDateTime dateTime(String s, LocalDate day) {
		String t = s.trim();
		int space = t.indexOf(' ');
		LocalDate d = date(space < 0 ? t : t.substring(0, space));
		if (d != null) {
			if (space < 0) {
				return d.atStartOfDay();
			}
			LocalTime time = time(t.substring(space + 1));
			return time == null ? null : d.atTime(time);
		}
		LocalTime time = time(t);
		return time == null || day == null ? null : day.atTime(time);
	}

	/** yyyy-MM-ddTHH:mm:ss+05:30, or {@link #NONE} for null. */
	public static String wire(LocalDateTime t) {
		return t == null ? NONE : WIRE.format(t);
	}

	public static String wire(LocalDate d) {
		return d == null ? NONE : WIRE.format(d.atStartOfDay());
	}

	/** 120 for 120.0, 5.5 for 5.5. */
	public static String num(double d) {
		return d == Math.rint(d) && Math.abs(d) < 1e15 ? Long.toString((long) d) : Double.toString(d);
	}
}
