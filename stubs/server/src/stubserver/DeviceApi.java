// Stand-in for the backend's device area: device types, code lists, customer orgs, measuring points, devices, terminals and meters.
package stubserver;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the device-area records (points, devices, terminals, meters, customer orgs and codes) in
 * lists read from devices.json, and answers the app's device routes by filtering, paging and
 * editing those lists. New ids come from the last* counters, which start at each list's highest id
 * and go up by one on each add, so an id is not handed out again after a delete. Lookups by id
 * throw StubServer.Fail when nothing matches. List filters treat an empty parameter as match-all,
 * and name filters match on substring. Paged answers wrap one slice in {list}: page 2 with rows 20
 * over 45 items gives items 20 to 39.
 */
class DeviceApi {
    static final String BASE = "/rtu-manager-service/rtu/app/";

    static class Code {
        String pCode, dimCode, dimName;
    }

    static class CustomerOrg {
        int id, level, pid, orgId, sectDay;
        String name;
    }

    static class Point {
        int id, customerOrgId;
        String name, orgId, type, sectDay;
    }

    static class Device {
        int id, status;
        String name, orgId, mpId, deviceType, deviceSubType, meterId;
    }

    static class Terminal {
        int id;
        String name, ipAddr, ipPort, regionNo, localNo, orgId;
    }

    static class Meter {
        int id;
        String name, code, pn, barNo, terminalId, orgId;
    }

    final List<Code> types, codes;
    final List<CustomerOrg> customerOrgs;
    final List<Point> points;
    final List<Device> devices;
    final List<Terminal> terminals;
    final List<Meter> meters;
    int lastPoint, lastDevice, lastTerminal, lastMeter;

    DeviceApi(StubServer server) throws IOException {
        JsonObject data = server.read("devices.json");
        types = StubServer.list(data, "deviceTypes", Code[].class);
        codes = StubServer.list(data, "codes", Code[].class);
        customerOrgs = StubServer.list(data, "customerOrgs", CustomerOrg[].class);
        points = StubServer.list(data, "points", Point[].class);
        devices = StubServer.list(data, "devices", Device[].class);
        terminals = StubServer.list(data, "terminals", Terminal[].class);
        meters = StubServer.list(data, "meters", Meter[].class);
        for (Point p : points) {
            lastPoint = Math.max(lastPoint, p.id);
        }
        for (Device d : devices) {
            lastDevice = Math.max(lastDevice, d.id);
        }
        for (Terminal t : terminals) {
            lastTerminal = Math.max(lastTerminal, t.id);
        }
        for (Meter m : meters) {
            lastMeter = Math.max(lastMeter, m.id);
        }
        server.route(BASE + "customer/queryDevicesByCustomOrg", this::orgPoints);
        server.route(BASE + "device/getDeviceType", this::deviceTypes);
        server.route(BASE + "device/getMps", this::getMps);
        server.route(BASE + "device/getDevices", this::getDevices);
        server.route(BASE + "device/updateDeviceInfo", this::updateDevice);
        server.route(BASE + "device/delDevice/", this::deleteDevice);
        server.route(BASE + "device/addDevice", this::addDevice);
        server.route(BASE + "device/getTerminals", this::getTerminals);
        server.route(BASE + "device/getMeters", this::getMeters);
        server.route(BASE + "device/addTerminal", this::addTerminal);
        server.route(BASE + "device/addMeter", this::addMeter);
        server.route(BASE + "device/addMp", this::addPoint);
        server.route(BASE + "device/updateMp", this::updatePoint);
        server.route(BASE + "device/delMpById/", this::deletePoint);
        server.route(BASE + "customer/queryCodes", this::queryCodes);
        server.route(BASE + "customer/queryCustomerOrg", this::queryCustomerOrgs);
    }

    /** entity.ResDevicesPoint: the org's points, ids as strings. */
    Object orgPoints(StubServer.Req req) {
        List<Object> list = new ArrayList<>();
        for (Point p : points) {
            if (match(req.param("orgId"), p.orgId)) {
                list.add(map("id", String.valueOf(p.id), "name", p.name));
            }
        }
        return list;
    }

    /** entity.ResDeviceType: categories (pCode JC01) and their sub-types (pCode = category's dimCode). */
    Object deviceTypes(StubServer.Req req) {
        List<Object> list = new ArrayList<>();
        for (Code c : types) {
            list.add(map("pCode", c.pCode, "dimCode", c.dimCode, "dimName", c.dimName));
        }
        return list;
    }

    /** entity.device.ResDevicesPoint: a page of points, each with its device count. */
    Object getMps(StubServer.Req req) {
        List<Object> list = new ArrayList<>();
        for (Point p : points) {
            if (match(req.param("orgId"), p.orgId) && named(p.name, req.param("name"))
                    && match(req.param("customerOrgId"), String.valueOf(p.customerOrgId))) {
                int deviceNum = 0;
                for (Device d : devices) {
                    if (String.valueOf(p.id).equals(d.mpId)) {
                        deviceNum++;
                    }
                }
                list.add(map("id", p.id, "name", p.name, "customerOrgId", p.customerOrgId, "deviceNum", String.valueOf(deviceNum),
                        "type", p.type, "sectDay", p.sectDay));
            }
        }
        return page(list, req);
    }

    /** entity.ResDevicesList: a page of devices; mpname is the name of the device's point, "" when it has none. */
    Object getDevices(StubServer.Req req) {
        List<Object> list = new ArrayList<>();
        for (Device d : devices) {
            Point p = findPoint(d.mpId);
            if (match(req.param("orgId"), d.orgId) && named(d.name, req.param("name"))
                    && match(req.param("customerOrgId"), p == null ? "" : String.valueOf(p.customerOrgId))
                    && match(req.param("deviceType"), d.deviceType) && match(req.param("deviceSubType"), d.deviceSubType)
                    && match(req.param("mpId"), d.mpId)) {
                list.add(map("id", d.id, "name", d.name, "mpname", p == null ? "" : p.name, "deviceType", d.deviceType,
                        "status", d.status));
            }
        }
        return page(list, req);
    }

    /** entity.device.DeviceUpdate body: changes only the fields sent (rename sends no mpId). */
    Object updateDevice(StubServer.Req req) {
        Device d = device(req.param("id"));
        if (sent(req, "mpId")) {
            d.mpId = String.valueOf(point(req.param("mpId")).id);
        }
        if (sent(req, "name")) {
            d.name = req.param("name");
        }
        return null;
    }

    Object deleteDevice(StubServer.Req req) {
        devices.remove(device(req.tail));
        return null;
    }

    /** entity.device.DeviceInfo body: the new device is online and belongs to the caller's org. */
    Object addDevice(StubServer.Req req) {
        Point p = point(req.param("mpId"));
        Meter m = meter(req.param("meterId"));
        Device d = new Device();
        d.id = ++lastDevice;
        d.name = req.param("name");
        d.orgId = String.valueOf(req.user.orgId);
        d.mpId = String.valueOf(p.id);
        d.meterId = String.valueOf(m.id);
        d.deviceType = req.param("deviceType");
        d.deviceSubType = req.param("deviceSubType");
        d.status = 1;
        devices.add(d);
        return String.valueOf(d.id);
    }

    /** entity.device.ResDevicesTerminals: the terminals of the logged-in user's org (the token tells which). */
    Object getTerminals(StubServer.Req req) {
        List<Object> list = new ArrayList<>();
        for (Terminal t : terminals) {
            if (String.valueOf(req.user.orgId).equals(t.orgId) && named(t.name, req.param("name"))) {
                list.add(map("id", t.id, "name", t.name, "ipAddr", t.ipAddr, "ipPort", t.ipPort, "regionNo", t.regionNo, "localNo", t.localNo,
                        "orgId", t.orgId));
            }
        }
        return page(list, req);
    }

    /** entity.device.ResDevicesMeter. */
    Object getMeters(StubServer.Req req) {
        List<Object> list = new ArrayList<>();
        for (Meter m : meters) {
            if (match(req.param("terminalId"), m.terminalId) && match(req.param("orgId"), m.orgId)
                    && named(m.name, req.param("name"))) {
                list.add(map("id", m.id, "name", m.name, "code", m.code, "pn", m.pn, "barNo", m.barNo));
            }
        }
        return page(list, req);
    }

    /** entity.device.ChildDeviceTerminal body. */
    Object addTerminal(StubServer.Req req) {
        Terminal t = StubServer.GSON.fromJson(req.json, Terminal.class);
        t.id = ++lastTerminal;
        terminals.add(t);
        return String.valueOf(t.id);
    }

    /** entity.device.ChildDeviceMeter body: its terminal must exist. */
    Object addMeter(StubServer.Req req) {
        Meter m = StubServer.GSON.fromJson(req.json, Meter.class);
        m.terminalId = String.valueOf(terminal(m.terminalId).id);
        m.id = ++lastMeter;
        meters.add(m);
        return String.valueOf(m.id);
    }

    /** entity.device.PointAdd body. */
    Object addPoint(StubServer.Req req) {
        Point p = new Point();
        p.name = req.param("name");
        p.orgId = req.param("orgId");
        p.customerOrgId = customerOrg(req.param("customerOrgId")).id;
        p.sectDay = req.param("sectDay");
        p.type = req.param("type");
        p.id = ++lastPoint;
        points.add(p);
        return String.valueOf(p.id);
    }

    /** entity.device.PointUpdate body: changes only the fields sent (a nature change sends no name). */
    Object updatePoint(StubServer.Req req) {
        Point p = point(req.param("id"));
        if (sent(req, "customerOrgId")) {
            p.customerOrgId = customerOrg(req.param("customerOrgId")).id;
        }
        if (sent(req, "name")) {
            p.name = req.param("name");
        }
        if (sent(req, "type")) {
            p.type = req.param("type");
        }
        if (sent(req, "sectDay")) {
            p.sectDay = req.param("sectDay");
        }
        if (sent(req, "orgId")) {
            p.orgId = req.param("orgId");
        }
        return null;
    }

    /** Deletes the point; its devices stay, without a point. */
    Object deletePoint(StubServer.Req req) {
        Point p = point(req.tail);
        points.remove(p);
        for (Device d : devices) {
            if (String.valueOf(p.id).equals(d.mpId)) {
                d.mpId = "";
            }
        }
        return null;
    }

    /** entity.device.ResDeviceCode: data maps the asked pCode to its options. */
    Object queryCodes(StubServer.Req req) {
        String pCode = req.param("pCode");
        List<Object> options = new ArrayList<>();
        for (Code c : codes) {
            if (c.pCode.equals(pCode)) {
                options.add(map("dimCode", c.dimCode, "dimName", c.dimName));
            }
        }
        return map(pCode, options);
    }

    /** entity.device.ResOrgs: the org's customer-org tree, flat; isLeaf 1 means "has children", as OrgsPopwindow drills into those. */
    Object queryCustomerOrgs(StubServer.Req req) {
        List<Object> list = new ArrayList<>();
        for (CustomerOrg o : customerOrgs) {
            if (String.valueOf(o.orgId).equals(req.param("orgId"))) {
                int isLeaf = 0;
                for (CustomerOrg child : customerOrgs) {
                    if (child.pid == o.id) {
                        isLeaf = 1;
                    }
                }
                list.add(map("id", o.id, "name", o.name, "level", o.level, "pid", o.pid, "orgId", o.orgId, "isLeaf", isLeaf,
                        "sectDay", o.sectDay));
            }
        }
        return list;
    }

    Device device(String id) {
        for (Device d : devices) {
            if (String.valueOf(d.id).equals(id)) {
                return d;
            }
        }
        throw new StubServer.Fail("设备不存在");
    }

    Point findPoint(String id) {
        for (Point p : points) {
            if (String.valueOf(p.id).equals(id)) {
                return p;
            }
        }
        return null;
    }

    Point point(String id) {
        Point p = findPoint(id);
        if (p == null) {
            throw new StubServer.Fail("计量点不存在");
        }
        return p;
    }

    Terminal terminal(String id) {
        for (Terminal t : terminals) {
            if (String.valueOf(t.id).equals(id)) {
                return t;
            }
        }
        throw new StubServer.Fail("终端不存在");
    }

    Meter meter(String id) {
        for (Meter m : meters) {
            if (String.valueOf(m.id).equals(id)) {
                return m;
            }
        }
        throw new StubServer.Fail("电表不存在");
    }

    CustomerOrg customerOrg(String id) {
        for (CustomerOrg o : customerOrgs) {
            if (String.valueOf(o.id).equals(id)) {
                return o;
            }
        }
        throw new StubServer.Fail("所属组织机构不存在");
    }

    /** An empty filter matches everything. */
    static boolean match(String filter, String value) {
        return filter.isEmpty() || filter.equals(value);
    }

    /** A name filter matches names that contain it. */
    static boolean named(String name, String filter) {
        return filter.isEmpty() || name != null && name.contains(filter);
    }

    /** Whether a JSON body carries the field (the app's Gson leaves null fields out). */
    static boolean sent(StubServer.Req req, String key) {
        return req.json != null && req.json.has(key) && !req.json.get(key).isJsonNull();
    }

    /** One page (page from 1, rows per page, defaults 1 and 20) as the paged entities' data: {list}. */
    static Object page(List<Object> all, StubServer.Req req) {
        int rows = number(req.param("rows"), 20);
        int from = Math.min(all.size(), Math.max(0, (number(req.param("page"), 1) - 1) * rows));
        int to = Math.min(all.size(), from + Math.max(0, rows));
        return map("list", new ArrayList<>(all.subList(from, to)));
    }

    static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }
}
