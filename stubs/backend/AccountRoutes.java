// Part of the backend stand-in: the endpoints of the account: registration, verification codes, passwords, phone binding.
package backend;

class AccountRoutes {

    static void install(Backend b) {
    }
}
