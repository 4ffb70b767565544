/*
 * Part of the school server stand-in (see SchoolServer): payment notes and leave letters.
 */
package schoolserver;

final class PaymentsLeaveEndpoints {
    private PaymentsLeaveEndpoints() {
    }

    static void register(SchoolServer server) {
    }
}
