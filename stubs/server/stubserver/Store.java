/*
 * Keeps in-memory tables of records by table name and uploaded files by path, along with the
 * helpers the commands share. Those helpers cover lookups that compare values as text, 1-based
 * paging, reading any date text into six numbers, rounding money to cents, pulling tag text out of
 * XML, and writing maps and lists as JSON with "$" keys left out. Tables are created on first use
 * by rows(), and id() hands out increasing numbers starting at 100001.
 */
package stubserver;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the small working replacement of the company's backend (see StubServer). In-memory state: named tables of records, uploaded files, and the helpers
 * the commands share (lookups, paging, dates, money, JSON).
 */
abstract class Store {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss");

    /** One record; keys are the JSON keys the app's beans read, keys starting with "$" stay internal (never sent). */
    public static class Rec extends LinkedHashMap<String, Object> {
        public Rec with(Object... kv) {
            for (int i = 0; i < kv.length; i += 2) put((String) kv[i], kv[i + 1]);
            return this;
        }

        public String s(String k) {
            Object v = get(k);
            return v == null ? "" : String.valueOf(v);
        }

        public double d(String k) {
            try {
                return Double.parseDouble(s(k).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        public int i(String k) {
            return (int) d(k);
        }

        public boolean b(String k) {
            return Boolean.TRUE.equals(get(k));
        }

        /** A copy holding just the given keys; "Name#" is numeric (0 when absent), others default to "". */
        public Rec pick(String keys) {
            Rec r = new Rec();
            for (String k : keys.split(",")) {
                boolean numeric = k.endsWith("#");
                if (numeric) k = k.substring(0, k.length() - 1);
                r.put(k, containsKey(k) ? get(k) : numeric ? 0 : "");
            }
            return r;
        }
    }

    /** A refused command: answered as {"Result":false,"data":message}. */
    static class Fail extends RuntimeException {
        Fail(String msg) {
            super(msg);
        }
    }

    final Map<String, List<Rec>> tables = new HashMap<>();
    final Map<String, Object[]> files = new HashMap<>(); // path -> {content type, bytes}
    String url = "", webUrl = "", updateUrl = "";
    private int seq = 100000;

    synchronized List<Rec> rows(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    String id() {
        return String.valueOf(++seq);
    }

    Rec add(String table, Object... kv) {
        Rec r = new Rec().with(kv);
        rows(table).add(r);
        return r;
    }

    /** Rows whose values (as text) equal the given key/value pairs. */
    List<Rec> find(String table, Object... kv) {
        List<Rec> out = new ArrayList<>();
        next:
        for (Rec r : rows(table)) {
            for (int i = 0; i < kv.length; i += 2)
                if (!r.s((String) kv[i]).equals(String.valueOf(kv[i + 1]))) continue next;
            out.add(r);
        }
        return out;
    }

    Rec get(String table, Object... kv) {
        List<Rec> found = find(table, kv);
        return found.isEmpty() ? null : found.get(0);
    }

    static void check(boolean ok, String msg) {
        if (!ok) throw new Fail(msg);
    }

    static <T> T need(T v, String msg) {
        check(v != null, msg);
        return v;
    }

    static List<Rec> pick(Collection<Rec> records, String keys) {
        List<Rec> out = new ArrayList<>();
        for (Rec r : records) out.add(r.pick(keys));
        return out;
    }

    static List<Rec> newest(List<Rec> records, String key) {
        List<Rec> out = new ArrayList<>(records);
        out.sort(Comparator.comparing((Rec r) -> r.s(key)).reversed());
        return out;
    }

    /** Page of a list; pages are 1-based, values below 1 mean 1, size defaults to 10. */
    static <T> List<T> page(List<T> list, String page, String size) {
        int p = Math.max(1, num(page, 1)), n = num(size, 10);
        if (n <= 0) n = 10;
        int from = Math.min(list.size(), (p - 1) * n);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + n)));
    }

    static int num(String s, int def) {
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    static double money(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    /** The numbers in a date text of any shape (yyyy-M-d H:m:s, yyyy/MM/dd ...), missing parts 0. */
    static int[] date(String s) {
        int[] v = new int[6];
        Matcher m = Pattern.compile("\\d+").matcher(s);
        for (int i = 0; i < 6 && m.find(); i++) v[i] = Integer.parseInt(m.group());
        return v;
    }

    static LocalDateTime time(String s, boolean end) {
        int[] v = date(s);
        if (v[0] == 0) return end ? LocalDateTime.MAX : LocalDateTime.MIN;
        return LocalDateTime.of(v[0], Math.max(1, v[1]), Math.max(1, v[2]), v[3], v[4], v[5]);
    }

    /** Month number (year * 12 + month - 1) of a date text, for month ranges. */
    static int month(String s) {
        int[] v = date(s);
        return v[0] * 12 + Math.max(1, v[1]) - 1;
    }

    static String ym(int month) {
        return String.format("%04d-%02d", month / 12, month % 12 + 1);
    }

    /** Text between the first <tag> and the following </tag>, its entities read back as an XML parser does; "" when absent. */
    static String tag(String xml, String tag) {
        int start = xml.indexOf("<" + tag + ">");
        if (start < 0) return "";
        start += tag.length() + 2;
        int end = xml.indexOf("</" + tag + ">", start);
        return end < 0 ? "" : xml.substring(start, end).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&apos;", "'").replace("&amp;", "&");
    }

    static List<String> all(String xml, String tag) {
        List<String> out = new ArrayList<>();
        Matcher m = Pattern.compile("<" + tag + ">(.*?)</" + tag + ">", Pattern.DOTALL).matcher(xml);
        while (m.find()) out.add(m.group(1));
        return out;
    }

    static String json(Object o) {
        StringBuilder b = new StringBuilder();
        json(o, b);
        return b.toString();
    }

    private static void json(Object o, StringBuilder b) {
        if (o == null) {
            b.append("null");
        } else if (o instanceof Map) {
            b.append('{');
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                String k = String.valueOf(e.getKey());
                if (k.startsWith("$")) continue;
                if (b.charAt(b.length() - 1) != '{') b.append(',');
                json(k, b);
                b.append(':');
                json(e.getValue(), b);
            }
            b.append('}');
        } else if (o instanceof Collection) {
            b.append('[');
            for (Object e : (Collection<?>) o) {
                if (b.charAt(b.length() - 1) != '[') b.append(',');
                json(e, b);
            }
            b.append(']');
        } else if (o instanceof Number || o instanceof Boolean) {
            b.append(o);
        } else {
            b.append('"');
            for (char c : o.toString().toCharArray()) {
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            b.append('"');
        }
    }
}
