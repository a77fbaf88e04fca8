package stubserver;

class DeviceApi {
    DeviceApi(StubServer server) {
    }
}
