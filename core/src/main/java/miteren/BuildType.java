/*
 * Lists the two kinds of build: a test version and a dedicated server.
 */
package miteren;

public enum BuildType {

    TestVersion, DedicatedServer;
}
