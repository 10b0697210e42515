// Part of the backend stand-in: the endpoints of product details, consultations and orders.
package backend;

class ProductRoutes {

    static void install(Backend b) {
    }
}
