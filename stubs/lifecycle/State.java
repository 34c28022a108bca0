// Stand-in for the embedded component runtime's lifecycle state (no registry serves it).
package lifecycle;

public final class State {}
