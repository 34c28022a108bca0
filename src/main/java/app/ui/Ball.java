/*
 * Game object for the orbs: GameView creates balls, moves them through x, y, vx and vy, and draws
 * each one with its own anti-aliased paint.
 */
package app.ui;

import android.graphics.Canvas;
import android.graphics.Paint;

import net.branolia.fruitmergeorb.GameView;

/**
 * A ball in game units. Kind 1 has the view's small radius and each further kind adds 2, so kind 4
 * fits the spawn radius of 14 at a small radius of 8. The colour is the view's palette entry for the
 * kind.
 */
public final class Ball {
  public float x;
  public float y;
  public float vx = 0f;
  public float vy = 0f;
  public final float radius;
  public final int kind;
  /**
   * False while the ball is held at the top, set by a drop; the tests wait for it to turn false
   * again once a dropped ball has landed.
   */
  public boolean falling = false;
  public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

  public Ball(GameView gameView, float x, float y, int kind) {
    this.x = x;
    this.y = y;
    this.kind = kind;
    // Radius grows by 2 per kind above 1, so kind 1 gets exactly the small radius and kind 2 gets
    // 2 more.
    this.radius = gameView.smallRadius + 2f * (kind - 1);
    // kind must lie between 1 and the palette length; kind 0 would index -1 and throw.
    paint.setColor(gameView.paletteColors[kind - 1]);
  }

  public final void draw(Canvas canvas) {
    canvas.drawCircle(x, y, radius, paint);
  }
}
