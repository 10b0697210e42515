// Part of the backend stand-in: the endpoints of bus tours, tour leaders and team custom tours.
package backend;

class BusRoutes {

    static void install(Backend b) {
    }
}
