package server;

import java.util.UUID;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/** Stand-in for the app's server: its CAS ticket service, run on a MockWebServer. */
public class TicketServer extends Dispatcher {
    @Override
    public MockResponse dispatch(RecordedRequest request) {
        return new MockResponse().setBody(!request.getBody().readUtf8().contains("\"applicationCode\"")
                ? "{\"message\":\"no applicationCode\"}" : "{\"success\":true,\"content\":{\"ticket\":\"ST-" + UUID.randomUUID() + "\"}}");
    }
}
