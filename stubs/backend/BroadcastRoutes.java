// Part of the backend stand-in: the endpoints of the broadcast feed, replies, praise and reports.
package backend;

class BroadcastRoutes {

    static void install(Backend b) {
    }
}
