/*
 * Part of the school server stand-in (see SchoolServer): notifications aside, school info, notices, feedback and the web viewer's pages.
 */
package schoolserver;

final class CommunicationEndpoints {
    private CommunicationEndpoints() {
    }

    static void register(SchoolServer server) {
    }
}
