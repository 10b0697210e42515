// Part of the backend stand-in: the endpoints of categories, search, subjects and recommended apps.
package backend;

class CatalogueRoutes {

    static void install(Backend b) {
    }
}
