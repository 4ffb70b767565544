/*
 * Part of the school server stand-in (see SchoolServer): subject and extracurricular grades, and the week's schedule.
 */
package schoolserver;

final class GradesEndpoints {
    private GradesEndpoints() {
    }

    static void register(SchoolServer server) {
    }
}
