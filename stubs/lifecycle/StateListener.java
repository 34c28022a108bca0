// Stand-in for the embedded component runtime's lifecycle listener (no registry serves it).
package lifecycle;

public interface StateListener {
  void onStateChanged(State state);
}
