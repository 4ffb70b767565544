/*
 * Part of the school server stand-in (see SchoolServer): class, subject and extracurricular attendance with their recaps, and points.
 */
package schoolserver;

final class AttendanceEndpoints {
    private AttendanceEndpoints() {
    }

    static void register(SchoolServer server) {
    }
}
