// Part of the backend stand-in: the endpoints of merchants, tour leaders and other users' pages.
package backend;

class MerchantRoutes {

    static void install(Backend b) {
    }
}
