// Stand-in for the backend's data services (dashboard, detail and total screens, e-mail export to the outbox) over data/readings.csv.
package stubserver;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/*
 * readings.csv: a header line, then one reading a line: point id, time, active power (kW), energy of the interval
 * (kWh), power factor, currents Ia Ib Ic (A), voltages Ua Ub Uc (V). The time is a day offset from the server's date
 * at start plus a clock time: "-3 14:00" is three days ago at 14:00. Readings later than now do not count.
 *
 * How the figures come from the rows:
 * - Several points are merged per time: power, energy and currents are summed, voltages averaged, and the power
 *   factor is total P / total S with S = P / pf (for one point: its own values). Load figures (max, min, average)
 *   are taken over these merged readings; energy is the sum of the energy column.
 * - Peak / valley / flat: by the hour of the reading's time, see band().
 * - The latest reading ("current" figures) merges each point's latest reading, timed at the latest of them.
 * - Month-on-month (qoq) is the same day a month earlier (the same day numbers of the previous month for month
 *   series); year-on-year (yoy) the same a year earlier.
 * - Lists over calendar days or months cover every day / month up to today; one without readings shows 0.
 * - Numbers are plain decimal strings rounded to 2 decimals.
 */
class ReadingsApi {
    static final String BASE = "/rtu-manager-service/rtu/app/";
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("HH:mm");
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss-SSS");

    /** One reading of a point, or the merged reading of several points at one time. */
    static class Reading {
        String point;
        LocalDateTime time;
        double p, e, pf, ia, ib, ic, ua, ub, uc;
    }

    /** A screen's rows, for its export. */
    interface Rows {
        List<Map<String, Object>> rows(StubServer.Req req);
    }

    /** Power figures of a series: max and min with the readings they occur at, average; 0 for an empty series. */
    static class Load {
        double max, min, avg;
        Reading maxAt, minAt;

        Load(List<Reading> series) {
            double sum = 0;
            for (Reading r : series) {
                if (maxAt == null || r.p > maxAt.p) {
                    maxAt = r;
                }
                if (minAt == null || r.p < minAt.p) {
                    minAt = r;
                }
                sum += r.p;
            }
            avg = series.isEmpty() ? 0 : sum / series.size();
            max = maxAt == null ? 0 : maxAt.p;
            min = minAt == null ? 0 : minAt.p;
        }

        /** Load rate: average / maximum, in percent. */
        double rate() {
            return max > 0 ? avg / max * 100 : 0;
        }
    }

    private final StubServer server;
    private final List<Reading> readings = new ArrayList<>();
    /** DeviceApi's live points: their names, orgs and meter-reading days. */
    private final List<DeviceApi.Point> points;

    ReadingsApi(StubServer server) throws IOException {
        this.server = server;
        points = server.devices.points;
        LocalDate today = LocalDate.now();
        DateTimeFormatter clock = DateTimeFormatter.ofPattern("H:mm");
        List<String> lines = Files.readAllLines(server.dataDir.resolve("readings.csv"), StandardCharsets.UTF_8);
        for (String line : lines.subList(Math.min(1, lines.size()), lines.size())) {
            if (line.trim().isEmpty()) {
                continue;
            }
            String[] f = line.split(",");
            String[] t = f[1].trim().split("\\s+");
            Reading r = new Reading();
            r.point = f[0].trim();
            r.time = today.plusDays(Integer.parseInt(t[0])).atTime(LocalTime.parse(t[1], clock));
            r.p = Double.parseDouble(f[2]);
            r.e = Double.parseDouble(f[3]);
            r.pf = Double.parseDouble(f[4]);
            r.ia = Double.parseDouble(f[5]);
            r.ib = Double.parseDouble(f[6]);
            r.ic = Double.parseDouble(f[7]);
            r.ua = Double.parseDouble(f[8]);
            r.ub = Double.parseDouble(f[9]);
            r.uc = Double.parseDouble(f[10]);
            readings.add(r);
        }
        readings.sort((a, b) -> a.time.compareTo(b.time));

        server.route(BASE + "colletdata/collectData", this::collectData);
        server.route(BASE + "electric/monthElecData", this::monthElecData);
        server.route(BASE + "electric/getMonthDataList", this::monthDataList);
        server.route(BASE + "electric/getMonthData", this::monthData);
        server.route(BASE + "electric/totalelec", this::totalElec);
        server.route(BASE + "electric/dayElecDetail", this::dayElecDetail);
        server.route(BASE + "electric/monthElecDetail", this::monthElecDetail);
        server.route(BASE + "load/monthLoadData", this::monthLoadData);
        server.route(BASE + "load/getMonthData", this::loadDay);
        server.route(BASE + "load/loadCurrentData", this::loadCurrent);
        server.route(BASE + "load/loadDayData", this::loadDays);
        server.route(BASE + "load/loadMonthData", this::loadMonths);
        server.route(BASE + "load/dayLoadDetail", this::dayLoadDetail);
        server.route(BASE + "load/monthLoadDetail", this::monthLoadDetail);
        server.route(BASE + "powerfactor/pfCurrentData", this::pfCurrent);
        server.route(BASE + "powerfactor/pfDayData", this::pfDay);
        server.route(BASE + "powerfactor/pfMonthData", this::pfMonth);
        server.route(BASE + "demand/yearDemandData", this::yearDemand);
        server.route(BASE + "demand/getMaxDemandData", this::monthDemand);
        server.route(BASE + "demand/getDayMaxDemandData", this::dayDemand);
        server.route(BASE + "elecCV/getCVCurrent", this::cvCurrent);
        server.route(BASE + "elecCV/getCVCurve", this::cvCurve);
        server.route(BASE + "elecCV/getCVDetail", this::cvDetail);

        String kwh = "(kWh)", kvarh = "(kvarh)", kw = "(kW)";
        export("electric/totalelecExport", req -> rows(totalElec(req), "list"),
                "month", "月份", "total", "总电量" + kwh, "peak", "峰值量" + kwh, "same", "平值量" + kwh, "valley", "谷值量" + kwh);
        String[] elec = {"name", "监测点", "total", "有功总" + kwh, "peak", "有功峰" + kwh, "same", "有功平" + kwh,
                "valley", "有功谷" + kwh, "rtotal", "无功总" + kvarh, "rpeak", "无功峰" + kvarh, "rsame", "无功平" + kvarh,
                "rvalley", "无功谷" + kvarh};
        export("electric/dayElecExport", this::dayElecDetail, elec);
        export("electric/monthElecExport", this::monthElecDetail, elec);
        export("load/loadCurrentDataExport", req -> rows(loadCurrent(req), "curveDayList"),
                "createDate", "时间", "intValue", "负荷" + kw);
        export("load/loadDayDataExport", req -> rows(loadDays(req), "loadDatas"),
                "createDate", "日期", "powerMax", "最大负荷" + kw, "powerAvg", "平均负荷" + kw, "powerMin", "最小负荷" + kw);
        export("load/loadMonthDataExport", req -> rows(loadMonths(req), "loadDatas"),
                "createDate", "月份", "powerMax", "最大负荷" + kw, "powerAvg", "平均负荷" + kw, "powerMin", "最小负荷" + kw);
        String[] load = {"name", "监测点", "powerMax", "最大负荷" + kw, "powerMin", "最小负荷" + kw,
                "powerAvg", "平均负荷" + kw, "powerRate", "负荷率(%)"};
        export("load/dayLoadExport", this::dayLoadDetail, load);
        export("load/monthLoadExport", this::monthLoadDetail, load);
        String[] demand = {"createDate", "日期", "total", "最大需量" + kw, "totalTime", "发生时间"};
        export("demand/getMaxDemandDataExport", this::monthDemand, demand);
        export("demand/getDayMaxDemandDataExport", this::dayDemand, demand);
        export("powerfactor/pfDayExport", req -> rows(pfDay(req), "current"), "createDate", "时间", "total", "功率因数");
        export("powerfactor/pfMonthExport", req -> rows(pfMonth(req), "current"),
                "countDate", "日期", "factorMax", "最大功率因数", "factorAvg", "平均功率因数", "factorMin", "最小功率因数");
        export("elecCV/exportCVDetail", this::cvDetailRows, "item", "项目", "a", "A相", "b", "B相", "c", "C相");
    }

    /** Tariff band by the reading's hour: 0 peak (08-11, 18-21), 2 valley (23-07), 1 flat ("same": 12-17, 22). */
    static int band(LocalDateTime time) {
        int h = time.getHour();
        if (h >= 8 && h <= 11 || h >= 18 && h <= 21) {
            return 0;
        }
        return h >= 23 || h <= 7 ? 2 : 1;
    }

    // ---- the readings

    /** The requested points (deviceIds comma-joined, or deviceId), each one of the user's org. */
    private List<String> ids(StubServer.Req req) {
        String raw = req.param("deviceIds").isEmpty() ? req.param("deviceId") : req.param("deviceIds");
        List<String> ids = new ArrayList<>();
        for (String id : raw.split(",")) {
            id = id.trim();
            if (id.isEmpty()) {
                continue;
            }
            DeviceApi.Point p = point(id);
            if (p == null || !String.valueOf(req.user.orgId).equals(p.orgId)) {
                throw new StubServer.Fail("测点不存在");
            }
            ids.add(id);
        }
        return ids;
    }

    private DeviceApi.Point point(String id) {
        for (DeviceApi.Point p : points) {
            if (String.valueOf(p.id).equals(id)) {
                return p;
            }
        }
        return null;
    }

    /** The points' own readings in [from, to), not later than now, oldest first. */
    private List<Reading> raw(List<String> ids, LocalDateTime from, LocalDateTime to) {
        LocalDateTime now = LocalDateTime.now();
        List<Reading> list = new ArrayList<>();
        for (Reading r : readings) {
            if (ids.contains(r.point) && !r.time.isBefore(from) && r.time.isBefore(to) && !r.time.isAfter(now)) {
                list.add(r);
            }
        }
        return list;
    }

    /** The points' readings in [from, to) merged per time, oldest first. */
    private List<Reading> series(List<String> ids, LocalDateTime from, LocalDateTime to) {
        Map<LocalDateTime, List<Reading>> byTime = new TreeMap<>();
        for (Reading r : raw(ids, from, to)) {
            byTime.computeIfAbsent(r.time, k -> new ArrayList<>()).add(r);
        }
        List<Reading> list = new ArrayList<>();
        for (List<Reading> same : byTime.values()) {
            list.add(merge(same));
        }
        return list;
    }

    private List<Reading> day(List<String> ids, LocalDate d) {
        return series(ids, d.atStartOfDay(), d.plusDays(1).atStartOfDay());
    }

    private List<Reading> month(List<String> ids, YearMonth m) {
        return series(ids, m.atDay(1).atStartOfDay(), m.plusMonths(1).atDay(1).atStartOfDay());
    }

    /** Each point's latest reading, merged; null when there is none. */
    private Reading latest(List<String> ids) {
        Map<String, Reading> last = new HashMap<>();
        for (Reading r : raw(ids, LocalDateTime.MIN, LocalDateTime.MAX)) {
            last.put(r.point, r);
        }
        return last.isEmpty() ? null : merge(new ArrayList<>(last.values()));
    }

    /** Power, energy and currents summed, voltages averaged, pf = total P / total S (S = P / pf), the latest time. */
    static Reading merge(List<Reading> rs) {
        Reading m = new Reading();
        double s = 0, pfs = 0;
        for (Reading r : rs) {
            m.time = m.time == null || r.time.isAfter(m.time) ? r.time : m.time;
            m.p += r.p;
            m.e += r.e;
            m.ia += r.ia;
            m.ib += r.ib;
            m.ic += r.ic;
            m.ua += r.ua / rs.size();
            m.ub += r.ub / rs.size();
            m.uc += r.uc / rs.size();
            s += r.pf > 0 ? r.p / r.pf : 0;
            pfs += r.pf;
        }
        m.pf = s > 0 ? m.p / s : pfs / rs.size();
        return m;
    }

    static double energy(List<Reading> series) {
        double sum = 0;
        for (Reading r : series) {
            sum += r.e;
        }
        return sum;
    }

    /** Energy per band: peak, flat, valley. */
    static double[] split(List<Reading> series) {
        double[] b = new double[3];
        for (Reading r : series) {
            b[band(r.time)] += r.e;
        }
        return b;
    }

    /** Reactive energy of a reading: Q = E * tan(acos(pf)); 0 when pf is 0. */
    static double reactive(Reading r) {
        return r.pf > 0 ? r.e * Math.tan(Math.acos(Math.min(1, r.pf))) : 0;
    }

    // ---- request values and answers

    static LocalDate date(StubServer.Req req, String key) {
        try {
            return LocalDate.parse(req.param(key));
        } catch (DateTimeParseException e) {
            throw new StubServer.Fail("日期格式不正确");
        }
    }

    static YearMonth yearMonth(StubServer.Req req, String key) {
        try {
            return YearMonth.parse(req.param(key));
        } catch (DateTimeParseException e) {
            throw new StubServer.Fail("日期格式不正确");
        }
    }

    /** The days of a month up to today. */
    static List<LocalDate> days(YearMonth m) {
        List<LocalDate> list = new ArrayList<>();
        for (LocalDate d = m.atDay(1); !d.isAfter(m.atEndOfMonth()) && !d.isAfter(LocalDate.now()); d = d.plusDays(1)) {
            list.add(d);
        }
        return list;
    }

    /** The days with the same day numbers in an earlier month (those it has). */
    static List<LocalDate> sameDays(List<LocalDate> days, YearMonth earlier) {
        List<LocalDate> list = new ArrayList<>();
        for (LocalDate d : days) {
            if (d.getDayOfMonth() <= earlier.lengthOfMonth()) {
                list.add(earlier.atDay(d.getDayOfMonth()));
            }
        }
        return list;
    }

    /** A plain decimal string, 2 decimals at most. */
    static String num(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    static String at(Reading r, DateTimeFormatter format) {
        return r == null ? "" : format.format(r.time);
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> rows(Map<String, Object> answer, String key) {
        return (List<Map<String, Object>>) answer.get(key);
    }

    // ---- dashboard: summary

    /** entity.ResSummary. healthPoint (0-100): the share of today's readings of the points with power factor >= 0.9. */
    private Map<String, Object> collectData(StubServer.Req req) {
        List<String> ids = ids(req);
        LocalDate today = LocalDate.now();
        List<Reading> todays = raw(ids, today.atStartOfDay(), today.plusDays(1).atStartOfDay());
        int good = 0;
        for (Reading r : todays) {
            good += r.pf >= 0.9 ? 1 : 0;
        }
        double[] b = split(todays);
        Reading now = latest(ids);
        Load month = new Load(month(ids, YearMonth.now()));
        DeviceApi.Point first = ids.isEmpty() ? null : point(ids.get(0));
        return map("healthPoint", String.valueOf(todays.isEmpty() ? 0 : Math.round(good * 100.0 / todays.size())),
                "collectMonth", String.valueOf(today.getMonthValue()),
                "sectDay", first == null || first.sectDay == null ? "" : first.sectDay,
                "todayData", num(b[0] + b[1] + b[2]), "peakData", num(b[0]), "valleyData", num(b[2]), "sameData", num(b[1]),
                "currentPower", num(now == null ? 0 : now.p),
                "monthMax", num(month.max), "monthMin", num(month.min), "monthAverage", num(month.avg));
    }

    // ---- energy

    /** entity.ResEAMonth: the energy of each of the last 12 months, oldest first. */
    private List<Map<String, Object>> monthElecData(StubServer.Req req) {
        List<String> ids = ids(req);
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 11; i >= 0; i--) {
            YearMonth m = YearMonth.now().minusMonths(i);
            list.add(map("month", m.toString(), "elecVal", num(energy(month(ids, m)))));
        }
        return list;
    }

    /** entity.ResEADay: daily energy of countMonth, and of the same days a month and a year earlier. */
    private Map<String, Object> monthDataList(StubServer.Req req) {
        List<String> ids = ids(req);
        YearMonth m = yearMonth(req, "countMonth");
        List<LocalDate> days = days(m);
        return map("realList", dailyEnergy(ids, days),
                "qoqList", dailyEnergy(ids, sameDays(days, m.minusMonths(1))),
                "yoyList", dailyEnergy(ids, sameDays(days, m.minusYears(1))));
    }

    private List<Map<String, Object>> dailyEnergy(List<String> ids, List<LocalDate> days) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (LocalDate d : days) {
            list.add(map("day", d.toString(), "elecVal", num(energy(day(ids, d)))));
        }
        return list;
    }

    /** entity.ResEAPower: energy and load figures of countMonth. */
    private Map<String, Object> monthData(StubServer.Req req) {
        List<Reading> s = month(ids(req), yearMonth(req, "countMonth"));
        Load l = new Load(s);
        return map("monthElecData", num(energy(s)), "monthMax", num(l.max), "monthMin", num(l.min), "monthAverage", num(l.avg));
    }

    /** entity.ResTotalPower: peak/valley/flat energy of the months beginTime..endTime (yyyy-MM), one row per month. */
    private Map<String, Object> totalElec(StubServer.Req req) {
        List<String> ids = ids(req);
        double[] all = new double[3];
        List<Map<String, Object>> list = new ArrayList<>();
        YearMonth end = yearMonth(req, "endTime");
        for (YearMonth m = yearMonth(req, "beginTime"); !m.isAfter(end); m = m.plusMonths(1)) {
            double[] b = split(month(ids, m));
            list.add(map("month", m.toString(), "total", num(b[0] + b[1] + b[2]), "peak", num(b[0]), "same", num(b[1]),
                    "valley", num(b[2])));
            for (int i = 0; i < 3; i++) {
                all[i] += b[i];
            }
        }
        return map("pieData", map("peak", num(all[0]), "valley", num(all[2]), "same", num(all[1])), "list", list);
    }

    private List<Map<String, Object>> dayElecDetail(StubServer.Req req) {
        LocalDate d = date(req, "countDate");
        return elecDetail(ids(req), d.atStartOfDay(), d.plusDays(1).atStartOfDay());
    }

    private List<Map<String, Object>> monthElecDetail(StubServer.Req req) {
        YearMonth m = yearMonth(req, "countMonth");
        return elecDetail(ids(req), m.atDay(1).atStartOfDay(), m.plusMonths(1).atDay(1).atStartOfDay());
    }

    /** entity.ResEADetail: per point active energy and reactive energy (Q = E * tan(acos(pf)) per reading), by band. */
    private List<Map<String, Object>> elecDetail(List<String> ids, LocalDateTime from, LocalDateTime to) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String id : ids) {
            double[] p = new double[3], q = new double[3];
            for (Reading r : raw(Collections.singletonList(id), from, to)) {
                p[band(r.time)] += r.e;
                q[band(r.time)] += reactive(r);
            }
            list.add(map("name", point(id).name, "total", num(p[0] + p[1] + p[2]), "peak", num(p[0]), "same", num(p[1]),
                    "valley", num(p[2]), "rtotal", num(q[0] + q[1] + q[2]), "rpeak", num(q[0]), "rsame", num(q[1]),
                    "rvalley", num(q[2])));
        }
        return list;
    }

    // ---- load

    /** entity.ResLoadMonth: max/avg/min load of each day of the current month. */
    private List<Map<String, Object>> monthLoadData(StubServer.Req req) {
        List<String> ids = ids(req);
        List<Map<String, Object>> list = new ArrayList<>();
        for (LocalDate d : days(YearMonth.now())) {
            Load l = new Load(day(ids, d));
            list.add(map("day", d.toString(), "powerMax", num(l.max), "powerAvg", num(l.avg), "powerMin", num(l.min)));
        }
        return list;
    }

    /** entity.ResLoadDay: the day countDate: figures, load rate (avg/max %), curve and the same day a month / a year earlier. */
    private Map<String, Object> loadDay(StubServer.Req req) {
        List<String> ids = ids(req);
        LocalDate d = date(req, "countDate");
        List<Reading> s = day(ids, d);
        Load l = new Load(s);
        return map("powerRate", num(l.rate()), "powerMax", num(l.max), "powerMin", num(l.min), "powerAvg", num(l.avg),
                "realList", loadCurve(s), "qoqList", loadCurve(day(ids, d.minusMonths(1))),
                "yoyList", loadCurve(day(ids, d.minusYears(1))));
    }

    static List<Map<String, Object>> loadCurve(List<Reading> series) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Reading r : series) {
            list.add(map("createDate", TIME.format(r.time), "intValue", num(r.p)));
        }
        return list;
    }

    /** entity.ResTLDetail's figures: max/min and when, average, load rate avg/max %, peak-valley difference and its rate %. */
    static Map<String, Object> loadFigures(List<Reading> series) {
        Load l = new Load(series);
        return map("powerMax", num(l.max), "powerMaxTime", at(l.maxAt, MINUTE), "powerMin", num(l.min),
                "powerMinTime", at(l.minAt, MINUTE), "powerAvg", num(l.avg), "powerRate", num(l.rate()),
                "dValue", num(l.max - l.min), "dValueRate", num(l.max > 0 ? (l.max - l.min) / l.max * 100 : 0));
    }

    /** entity.ResTLDetail: today's load curve and figures. */
    private Map<String, Object> loadCurrent(StubServer.Req req) {
        List<Reading> s = day(ids(req), LocalDate.now());
        Map<String, Object> m = loadFigures(s);
        m.put("curveDayList", loadCurve(s));
        return m;
    }

    /** entity.ResTLDetail: the days beginTime..endTime (yyyy-MM-dd): figures of the whole range, one row per day. */
    private Map<String, Object> loadDays(StubServer.Req req) {
        List<String> ids = ids(req);
        LocalDate begin = date(req, "beginTime"), end = date(req, "endTime");
        Map<String, Object> m = loadFigures(series(ids, begin.atStartOfDay(), end.plusDays(1).atStartOfDay()));
        List<Map<String, Object>> list = new ArrayList<>();
        for (LocalDate d = begin; !d.isAfter(end) && !d.isAfter(LocalDate.now()); d = d.plusDays(1)) {
            list.add(loadRow(d.toString(), day(ids, d)));
        }
        m.put("loadDatas", list);
        return m;
    }

    /** entity.ResTLDetail: the months beginTime..endTime (yyyy-MM): figures of the whole range, one row per month. */
    private Map<String, Object> loadMonths(StubServer.Req req) {
        List<String> ids = ids(req);
        YearMonth begin = yearMonth(req, "beginTime"), end = yearMonth(req, "endTime");
        Map<String, Object> m = loadFigures(series(ids, begin.atDay(1).atStartOfDay(), end.plusMonths(1).atDay(1).atStartOfDay()));
        List<Map<String, Object>> list = new ArrayList<>();
        for (YearMonth ym = begin; !ym.isAfter(end) && !ym.isAfter(YearMonth.now()); ym = ym.plusMonths(1)) {
            list.add(loadRow(ym.toString(), month(ids, ym)));
        }
        m.put("loadDatas", list);
        return m;
    }

    static Map<String, Object> loadRow(String date, List<Reading> series) {
        Load l = new Load(series);
        return map("createDate", date, "powerMax", num(l.max), "powerAvg", num(l.avg), "powerMin", num(l.min));
    }

    private List<Map<String, Object>> dayLoadDetail(StubServer.Req req) {
        LocalDate d = date(req, "countDate");
        return loadDetail(ids(req), d.atStartOfDay(), d.plusDays(1).atStartOfDay());
    }

    private List<Map<String, Object>> monthLoadDetail(StubServer.Req req) {
        YearMonth m = yearMonth(req, "countMonth");
        return loadDetail(ids(req), m.atDay(1).atStartOfDay(), m.plusMonths(1).atDay(1).atStartOfDay());
    }

    /** entity.ResLoadDetail: per point max/min/avg load and load rate (avg/max %). */
    private List<Map<String, Object>> loadDetail(List<String> ids, LocalDateTime from, LocalDateTime to) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String id : ids) {
            Load l = new Load(series(Collections.singletonList(id), from, to));
            list.add(map("name", point(id).name, "powerMax", num(l.max), "powerMin", num(l.min), "powerAvg", num(l.avg),
                    "powerRate", num(l.rate())));
        }
        return list;
    }

    // ---- power factor

    /** entity.ResPowerFactor: the power factor of the latest reading. */
    private Map<String, Object> pfCurrent(StubServer.Req req) {
        Reading r = latest(ids(req));
        return map("total", num(r == null ? 0 : r.pf), "createDate", at(r, MINUTE));
    }

    /** Highest and lowest power factor of a series and when; 0 and "" when empty. */
    static Map<String, Object> pfFigures(List<Reading> series) {
        Reading max = null, min = null;
        for (Reading r : series) {
            max = max == null || r.pf > max.pf ? r : max;
            min = min == null || r.pf < min.pf ? r : min;
        }
        return map("maxPf", num(max == null ? 0 : max.pf), "maxPfCreateDate", at(max, MINUTE),
                "minPf", num(min == null ? 0 : min.pf), "minPfCreateDate", at(min, MINUTE));
    }

    /** entity.ResPowerCurve, day: the curve of countDate and of the same day a month / a year earlier. */
    private Map<String, Object> pfDay(StubServer.Req req) {
        List<String> ids = ids(req);
        LocalDate d = date(req, "countDate");
        List<Reading> s = day(ids, d);
        Map<String, Object> m = pfFigures(s);
        m.put("current", pfCurve(s));
        m.put("qoq", pfCurve(day(ids, d.minusMonths(1))));
        m.put("yoy", pfCurve(day(ids, d.minusYears(1))));
        return m;
    }

    static List<Map<String, Object>> pfCurve(List<Reading> series) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Reading r : series) {
            list.add(map("createDate", TIME.format(r.time), "total", num(r.pf)));
        }
        return list;
    }

    /** entity.ResPowerCurve, month: daily max/avg/min power factor of countMonth and of the same days a month / a year earlier. */
    private Map<String, Object> pfMonth(StubServer.Req req) {
        List<String> ids = ids(req);
        YearMonth ym = yearMonth(req, "countMonth");
        List<LocalDate> days = days(ym);
        Map<String, Object> m = pfFigures(month(ids, ym));
        m.put("current", pfDays(ids, days));
        m.put("qoq", pfDays(ids, sameDays(days, ym.minusMonths(1))));
        m.put("yoy", pfDays(ids, sameDays(days, ym.minusYears(1))));
        return m;
    }

    private List<Map<String, Object>> pfDays(List<String> ids, List<LocalDate> days) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (LocalDate d : days) {
            List<Reading> s = day(ids, d);
            double max = 0, min = 0, sum = 0;
            for (int i = 0; i < s.size(); i++) {
                double pf = s.get(i).pf;
                max = i == 0 ? pf : Math.max(max, pf);
                min = i == 0 ? pf : Math.min(min, pf);
                sum += pf;
            }
            list.add(map("countDate", d.toString(), "factorMax", num(max), "factorAvg", num(s.isEmpty() ? 0 : sum / s.size()),
                    "factorMin", num(min)));
        }
        return list;
    }

    // ---- demand (the maximum active power)

    /** entity.ResDemandYear: maximum demand of each of the last 12 months and the highest of them with its time. */
    private Map<String, Object> yearDemand(StubServer.Req req) {
        List<String> ids = ids(req);
        Reading best = null;
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 11; i >= 0; i--) {
            YearMonth m = YearMonth.now().minusMonths(i);
            Load l = new Load(month(ids, m));
            list.add(map("createDate", m.toString(), "total", num(l.max)));
            best = l.maxAt != null && (best == null || l.maxAt.p > best.p) ? l.maxAt : best;
        }
        return map("maxDemand", num(best == null ? 0 : best.p), "createTime", at(best, MINUTE), "yearData", list);
    }

    /** entity.ResDemandMonth: maximum demand of each day of countMonth and when (HH:mm). */
    private List<Map<String, Object>> monthDemand(StubServer.Req req) {
        List<String> ids = ids(req);
        List<Map<String, Object>> list = new ArrayList<>();
        for (LocalDate d : days(yearMonth(req, "countMonth"))) {
            Load l = new Load(day(ids, d));
            list.add(map("createDate", d.toString(), "total", num(l.max), "totalTime", at(l.maxAt, CLOCK)));
        }
        return list;
    }

    /** entity.ResDemandMonth for the day countDate: one row per hour that has readings, its maximum and when. */
    private List<Map<String, Object>> dayDemand(StubServer.Req req) {
        List<String> ids = ids(req);
        LocalDate d = date(req, "countDate");
        List<Map<String, Object>> list = new ArrayList<>();
        for (int h = 0; h < 24; h++) {
            LocalDateTime from = d.atTime(h, 0);
            Load l = new Load(series(ids, from, from.plusHours(1)));
            if (l.maxAt != null) {
                list.add(map("createDate", MINUTE.format(from), "total", num(l.max), "totalTime", at(l.maxAt, CLOCK)));
            }
        }
        return list;
    }

    // ---- current and voltage

    static Map<String, Object> abc(double a, double b, double c, Reading r) {
        Map<String, Object> m = map("a", num(a), "b", num(b), "c", num(c));
        if (r != null) {
            m.put("createDate", TIME.format(r.time));
        }
        return m;
    }

    /** entity.ResCurrentAV: currents and voltages of the latest reading. */
    private Map<String, Object> cvCurrent(StubServer.Req req) {
        Reading r = latest(ids(req));
        Reading z = r == null ? new Reading() : r;
        return map("vNow", abc(z.ua, z.ub, z.uc, null), "cNow", abc(z.ia, z.ib, z.ic, null), "collectDate", at(r, MINUTE));
    }

    /** entity.ResCurrentCurve: the day's current and voltage curves and those of the same day a month / a year earlier. */
    private Map<String, Object> cvCurve(StubServer.Req req) {
        List<String> ids = ids(req);
        LocalDate d = date(req, "countDate");
        Map<String, Object> m = new LinkedHashMap<>();
        String[] names = {"Current", "Qoq", "Yoy"};
        LocalDate[] dates = {d, d.minusMonths(1), d.minusYears(1)};
        for (int i = 0; i < 3; i++) {
            List<Map<String, Object>> c = new ArrayList<>(), v = new ArrayList<>();
            for (Reading r : day(ids, dates[i])) {
                c.add(abc(r.ia, r.ib, r.ic, r));
                v.add(abc(r.ua, r.ub, r.uc, r));
            }
            m.put("c" + names[i] + "List", c);
            m.put("v" + names[i] + "List", v);
        }
        return m;
    }

    /** entity.ResCurrentDetail: per phase the day's highest and lowest current and voltage, and when (HH:mm). */
    private Map<String, Object> cvDetail(StubServer.Req req) {
        List<Reading> s = day(ids(req), date(req, "countDate"));
        Map<String, Object> m = new LinkedHashMap<>();
        String[] keys = {"curA", "curB", "curC", "volA", "volB", "volC"};
        for (int k = 0; k < keys.length; k++) {
            Reading max = null, min = null;
            for (Reading r : s) {
                max = max == null || value(r, k) > value(max, k) ? r : max;
                min = min == null || value(r, k) < value(min, k) ? r : min;
            }
            m.put(keys[k] + "Max", num(max == null ? 0 : value(max, k)));
            m.put(keys[k] + "MaxTime", at(max, CLOCK));
            m.put(keys[k] + "Min", num(min == null ? 0 : value(min, k)));
            m.put(keys[k] + "MinTime", at(min, CLOCK));
        }
        return m;
    }

    static double value(Reading r, int k) {
        return new double[]{r.ia, r.ib, r.ic, r.ua, r.ub, r.uc}[k];
    }

    /** The current detail as the table the screen shows: item, phase A, B, C. */
    private List<Map<String, Object>> cvDetailRows(StubServer.Req req) {
        Map<String, Object> d = cvDetail(req);
        String[][] items = {{"电流最大值", "cur", "Max"}, {"最大值发生时间", "cur", "MaxTime"}, {"电流最小值", "cur", "Min"},
                {"最小值发生时间", "cur", "MinTime"}, {"电压最大值", "vol", "Max"}, {"最大值发生时间", "vol", "MaxTime"},
                {"电压最小值", "vol", "Min"}, {"最小值发生时间", "vol", "MinTime"}};
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] it : items) {
            list.add(map("item", it[0], "a", d.get(it[1] + "A" + it[2]), "b", d.get(it[1] + "B" + it[2]),
                    "c", d.get(it[1] + "C" + it[2])));
        }
        return list;
    }

    // ---- export by e-mail

    /**
     * An export: computes its screen's rows and writes them as a CSV file (columns: key, heading pairs) for each
     * address in toUser (comma- or semicolon-separated) into outbox/<address>/<endpoint>-<time>.csv.
     */
    private void export(String path, Rows rows, String... columns) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        server.route(BASE + path, req -> {
            List<String> to = new ArrayList<>();
            for (String a : req.param("toUser").split("[,;\\s]+")) {
                if (!a.isEmpty()) {
                    to.add(a);
                }
            }
            if (to.isEmpty()) {
                throw new StubServer.Fail("请输入邮箱地址");
            }
            for (String a : to) {
                if (!a.matches("[^@\\s/\\\\]+@[^@\\s/\\\\]+\\.[^@\\s/\\\\.]+")) {
                    throw new StubServer.Fail("邮箱地址格式不正确");
                }
            }
            List<Map<String, Object>> list = rows.rows(req);
            StringBuilder csv = new StringBuilder();
            for (int i = 1; i < columns.length; i += 2) {
                csv.append(i > 1 ? "," : "").append(columns[i]);
            }
            csv.append("\n");
            for (Map<String, Object> row : list) {
                for (int i = 0; i < columns.length; i += 2) {
                    String v = String.valueOf(row.get(columns[i]));
                    csv.append(i > 0 ? "," : "").append(v.contains(",") || v.contains("\"") ? "\"" + v.replace("\"", "\"\"") + "\"" : v);
                }
                csv.append("\n");
            }
            String file = name + "-" + STAMP.format(LocalDateTime.now()) + ".csv";
            for (String a : to) {
                Path dir = server.outbox.resolve(a);
                Files.createDirectories(dir);
                Files.write(dir.resolve(file), csv.toString().getBytes(StandardCharsets.UTF_8));
                StubServer.log("mail to " + a + ": " + file + " with " + list.size() + " rows");
            }
            return null;
        });
    }
}
