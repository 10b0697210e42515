// Part of the backend stand-in: the endpoints of the user's profile edit and avatar upload.
package backend;

class ProfileRoutes {

    static void install(Backend b) {
    }
}
