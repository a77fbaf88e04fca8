package stubserver;

class ReadingsApi {
    ReadingsApi(StubServer server) {
    }
}
