// Part of the backend stand-in: the endpoints of the user's own lists: orders, refunds, favourites, consultations, companions, coupons, prize draw.
package backend;

class MineRoutes {

    static void install(Backend b) {
    }
}
