// Part of the backend stand-in: the endpoints of flash sales.
package backend;

class SeckillRoutes {

    static void install(Backend b) {
    }
}
