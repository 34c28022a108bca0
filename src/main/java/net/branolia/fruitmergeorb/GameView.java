/*
 * Runs a falling-ball merge game on a SurfaceView. A game thread loops in run(): it slides the
 * held ball according to the input flags, then, while holding the balls lock, applies gravity,
 * merges touching same-kind pairs, separates overlaps and draws each ball on a canvas scaled from
 * a 400 by 600 playfield. Key and touch handlers on the UI thread set movingLeft and movingRight
 * or call dropBall, which moves heldBall into droppedBall. Once that ball rests, or 60 frames
 * pass, spawnBall creates the next held ball near the top; if it finds no free spot it sets
 * gameOver, and the next frame ends the loop and reports the score. surfaceCreated starts the
 * thread only in the "playing" state, and surfaceDestroyed stops it and joins it.
 */
package net.branolia.fruitmergeorb;

import app.ui.Ball;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Random;

public class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

    // Size of the playfield in game units
    private static final float GAME_WIDTH = 400f;
    /**
     * The playfield is 400 by 600 game units with y growing downward, so the floor is at y = 600;
     * every wall clamp uses these bounds, and onSizeChanged maps them to pixels.
     */
    private static final float GAME_HEIGHT = 600f;

    /**
     * Level 0 makes spawnBall always create kind 4, and any other value picks kinds 1 to 4 at
     * random; the value is also passed to updateHighScore at game over.
     */
    public int level = 0;
    /**
     * Volatile because surfaceCreated and surfaceDestroyed write it on the UI thread while the
     * loop in run reads it on the game thread; run also clears it itself on game over.
     */
    public volatile boolean running = false;

    public Thread gameThread;
    public final SurfaceHolder holder;
    public float spawnRadius = 16f;
    public float smallRadius = 8f;

    /**
     * Eleven hex colour strings, parsed once in the constructor into paletteColors at the same
     * indices; Color.parseColor throws IllegalArgumentException on a string it cannot parse.
     */
    public final String[] palette = {
            "#00CED1", "#9400D3", "#FF1493", "#00BFFF",
            "#32CD32", "#FFD700", "#FF4500", "#1E90FF",
            "#FF69B4", "#7CFC00", "#FFFFFF"
    };

    public final int[] paletteColors = new int[palette.length];

    /**
     * Only compared against "playing" and "gameover": the input handlers and surfaceCreated act
     * only in "playing", and run switches the state to "gameover" once, when it sees gameOver.
     */
    public String gameState = "title";
    /**
     * Set by spawnBall when no free spawn spot is found; run reads it on the next frame and ends
     * the game.
     */
    public boolean gameOver = false;

    /**
     * Holds every ball, the held one included, and is also the lock that run, dropBall and
     * spawnBall synchronize on.
     */
    public final ArrayList<Ball> balls = new ArrayList<>();
    /**
     * heldBall is the ball at the top that input steers. dropBall moves it to droppedBall, and run
     * watches droppedBall together with dropTimer, counted in frames, to decide when to spawn the
     * next ball.
     */
    public Ball heldBall = null;
    public Ball droppedBall = null;
    public int dropTimer = 0;
    /**
     * Each merge raises it by 10 times the new kind.
     */
    public int score = 0;

    public final Random random = new Random();
    public final Paint strokePaint = new Paint();
    private final RectF gameRect = new RectF(0,0, GAME_WIDTH, GAME_HEIGHT);

    /**
     * Set in onSizeChanged; run translates by the offset and then scales, so game point (x, y)
     * lands at pixel (offsetX + x * scale, offsetY + y * scale).
     */
    public float scale = 1f;
    public float offsetX = 0f;
    public float offsetY = 0f;


    // Member variable to hold a reference to the Activity
    public MainActivity activity;

    /**
     * Set and cleared by the key and touch handlers on the UI thread; run reads them each frame
     * and slides the held ball 4 units.
     */
    public boolean movingLeft = false;
    public boolean movingRight = false;

    // SoundPool for sound effects
    public SoundPool soundPool;
    /**
     * Sound id returned by SoundPool.load and passed to play on every merge.
     */
    public final int mergeSoundId;

    /**
     * Registers this view for its own surface callbacks so the game thread follows the surface
     * lifecycle, and makes it focusable so onKeyDown and onKeyUp receive key events.
     */
    public GameView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        holder = getHolder();
        holder.addCallback(this);
        setFocusable(true);
        for (int i = 0; i < palette.length; i++) {
            paletteColors[i] = Color.parseColor(palette[i]);
        }
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStrokeWidth(4f);
        strokePaint.setAntiAlias(true);

        // Get a reference to the Activity
        if (context instanceof MainActivity) {
            // Stays null in any other context; run then skips score updates, vibration and the
            // game-over reports.
            activity = (MainActivity) context;
        }

        // Build the AudioAttributes object for the SoundPool
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();

        // Initialize the SoundPool using the AudioAttributes object
        soundPool = new SoundPool.Builder()
                .setAudioAttributes(audioAttributes) // Pass the AudioAttributes object
                .setMaxStreams(10) // How many sounds can play at once
                .build();

        // Load the sound played when two balls merge
        mergeSoundId = soundPool.load(context, R.raw.logo_music, 1);
    }

    /**
     * Uses strict less-than, so balls that exactly touch do not collide: radii 10 and 10 with
     * centres 20 apart return false, and 19.9 apart return true.
     */
    public static boolean collides(Ball a, Ball b) {
        float dx = a.x - b.x;
        float dy = a.y - b.y;
        float dist = (float) Math.sqrt(dx * dx + dy * dy);
        return dist < a.radius + b.radius;
    }

    /**
     * Runs up to 10 relaxation passes. Each pass clamps all balls inside the walls, then pushes
     * every overlapping pair apart by half the overlap each, along the line between their centres.
     * It stops early once the largest overlap in a pass is below 0.1. For radii 10 and 10 at
     * distance 16 the overlap is 4, so each ball moves 2 and they end 20 apart. Afterwards, nearly
     * still balls at the floor are put to rest, which is what lets run spawn the next ball.
     */
    public final void resolveCollisions() {
        final int MAX_ITERATIONS = 10;
        float EPSILON = 0.1f;
        for (int iteration = 0; iteration < MAX_ITERATIONS; iteration++) {
            for (Ball ball : balls) {
                ball.x = Math.max(ball.radius, Math.min(ball.x, GAME_WIDTH - ball.radius));
                ball.y = Math.max(ball.radius, Math.min(ball.y, GAME_HEIGHT - ball.radius));
            }
            float maxOverlap = 0f;
            for (int i = 0; i < balls.size(); i++) {
                for (int j = i + 1; j < balls.size(); j++) {
                    Ball a = balls.get(i);
                    Ball b = balls.get(j);
                    float dx = b.x - a.x;
                    float dy = b.y - a.y;
                    float dist = (float) Math.sqrt(dx * dx + dy * dy);
                    float overlap = (a.radius + b.radius) - dist;
                    if (overlap > 0) {
                        maxOverlap = Math.max(maxOverlap, overlap);
                        // Avoids dividing by zero. With coincident centres dx and dy are zero, so
                        // the normal is zero and the pair is not moved in this pass.
                        float safeDist = (dist == 0) ? 1 : dist;
                        float nx = dx / safeDist;
                        float ny = dy / safeDist;
                        float move = overlap / 2f;
                        a.x -= nx * move;
                        a.y -= ny * move;
                        b.x += nx * move;
                        b.y += ny * move;
                    }
                }
            }
            if (maxOverlap < EPSILON) {
                break;
            }
        }
        for (Ball ball : balls) {
            // The rest test needs both speed components under 0.1 and the bottom edge within 1
            // unit of the floor, so only balls lying near the floor come to rest here.
            if (Math.abs(ball.vx) < 0.1f && Math.abs(ball.vy) < 0.1f &&
                    Math.abs(ball.y - (GAME_HEIGHT - ball.radius)) < 1f) {
                ball.vx = 0f;
                ball.vy = 0f;
                ball.falling = false;
            }
        }
    }

    /**
     * Nudges the held ball out of any non-falling ball it overlaps, by the full overlap and away
     * from that ball's centre, for at most 10 passes. It then clamps the ball inside the walls and
     * releases it. Example: a held ball of radius 16 at (100, 21) and a resting ball of radius 20
     * at (120, 21) are 20 apart with overlap 16, so the held ball moves to x = 84 and just
     * touches. Does nothing when no ball is held.
     */
    public final void dropBall() {
        Ball ball = heldBall;
        if (ball == null) return;
        int maxAttempts = 10;
        boolean collides = true;
        int attempts = 0;
        while (collides && attempts < maxAttempts) {
            collides = false;
            synchronized (balls) {
                for (Ball other : balls) {
                    if (!other.falling && other != ball && other != heldBall) {
                        if (collides(ball, other)) {
                            collides = true;
                            float dx = ball.x - other.x;
                            float dy = ball.y - other.y;
                            float dist = (float) Math.sqrt(dx * dx + dy * dy);
                            if (dist == 0) {
                                // Coincident centres give no direction, so the push goes along +x.
                                dx = 1f;
                                dy = 0f;
                                dist = 1f;
                            }
                            float overlap = (ball.radius + other.radius - dist);
                            ball.x += (dx / dist) * overlap;
                            ball.y += (dy / dist) * overlap;
                        }
                    }
                }
                attempts++;
            }
        }
        ball.x = Math.max(ball.radius, Math.min(ball.x, GAME_WIDTH - ball.radius));
        ball.y = Math.max(ball.radius, Math.min(ball.y, GAME_HEIGHT - ball.radius));
        // Marking the ball as falling hands it to applyGravity. Clearing heldBall makes movement
        // and further drops do nothing until spawnBall sets a new ball, and run watches
        // droppedBall to time that spawn.
        heldBall.falling = true;
        droppedBall = heldBall;
        heldBall = null;
        dropTimer = 0;
    }

    /**
     * Does at most one merge per call and returns true when it merged, so run calls it in a loop
     * until it returns false; only a call with no merge reaches the separation pass below.
     */
    public final boolean mergeBalls() {

        // 1. Merge logic for balls of the same kind
        for (int i = 0; i < balls.size(); i++) {
            for (int j = i + 1; j < balls.size(); j++) {
                Ball a = balls.get(i);
                Ball b = balls.get(j);

                float dx = b.x - a.x;
                float dy = b.y - a.y;
                float dist = (float) Math.sqrt(dx * dx + dy * dy);

                // Merge only if same kind and close enough
                if (dist <= a.radius + b.radius + 2 && a.kind == b.kind) {
                    // A pair merges when both balls are the same kind and the gap between them is
                    // at most 2 units, which catches pairs that resolveCollisions left exactly
                    // touching. Two kind 3 balls become one kind 4 ball at their midpoint and add
                    // 40 to the score. Two kind 11 balls add 120 and leave no ball, because kind
                    // 12 is never created.
                    int newKind = a.kind + 1;
                    float midX = (a.x + b.x) / 2f;
                    float midY = (a.y + b.y) / 2f;

                    // j is greater than i, so removing j first keeps index i on the same ball.
                    balls.remove(j);
                    balls.remove(i);

                    // Play the sound effect
                    if (soundPool != null) {
                        soundPool.play(mergeSoundId, 1, 1, 1, 0, 1);
                    }

                    if (newKind <= 11) {
                        Ball merged = new Ball(this, midX, midY, newKind);
                        merged.falling = true;
                        merged.vx = (a.vx + b.vx) / 2f;
                        // The average of both velocities, plus an extra 2 upward, since y grows
                        // toward the floor.
                        merged.vy = (a.vy + b.vy) / 2f - 2f;
                        balls.add(merged);
                    }
                    score += 10 * newKind; // Score increases based on new fruit size
                    return true;
                }
            }
        }

        // 2. Physics and De-overlapping logic for all remaining collisions
        for (int i = 0; i < balls.size(); i++) {
            // Handles pairs where at least one ball is falling or held. A resting partner is woken
            // so gravity acts on it again, and then an overlapping pair is separated by inverse
            // mass, with mass taken as the radius cubed.
            for (int j = i + 1; j < balls.size(); j++) {
                Ball a = balls.get(i);
                Ball b = balls.get(j);

                if ((a.falling || b.falling) || a == heldBall || b == heldBall) {
                    if (a != heldBall && !a.falling) {
                        a.falling = true;
                    }
                    if (b != heldBall && !b.falling) {
                        b.falling = true;
                    }

                    float dx = b.x - a.x;
                    float dy = b.y - a.y;
                    float dist = (float) Math.sqrt(dx * dx + dy * dy);

                    if (dist == 0) continue; // Avoid division by zero

                    float combinedRadius = a.radius + b.radius;
                    float overlap = combinedRadius - dist;

                    if (overlap > 0) {
                        dx = b.x - a.x;
                        dy = b.y - a.y;
                        dist = (float) Math.sqrt(dx * dx + dy * dy);

                        if (dist == 0) continue;

                        overlap = combinedRadius - dist;

                        if (overlap > 0) {
                            float nx = dx / dist;
                            float ny = dy / dist;

                            float massA = (float) Math.pow(a.radius, 3);
                            float massB = (float) Math.pow(b.radius, 3);

                            float invMassA = 1f / massA;
                            float invMassB = 1f / massB;
                            float heavyMassFactor = 3f;

                            // A ball more than 3 times heavier than the other is treated as
                            // immovable. Radii 10 and 20 give masses 1000 and 8000, so the small
                            // ball takes the whole overlap; equal radii split it in half.
                            if (massA > massB * heavyMassFactor) {
                                invMassA = 0;
                                invMassB = 1f / massB;
                            } else if (massB > massA * heavyMassFactor) {
                                invMassB = 0;
                                invMassA = 1f / massA;
                            }

                            float invMassSum = invMassA + invMassB;
                            if (invMassSum > 0) {
                                float separation = overlap;
                                float correctionA = (invMassA / invMassSum) * separation;
                                float correctionB = (invMassB / invMassSum) * separation;

                                a.x -= nx * correctionA;
                                a.y -= ny * correctionA;
                                b.x += nx * correctionB;
                                b.y += ny * correctionB;
                            }

                            float dvx = a.vx - b.vx;
                            float dvy = a.vy - b.vy;
                            // n points from a to b, so a positive value means the balls are
                            // closing; pairs that are separating keep their velocities.
                            float velAlongNormal = dvx * nx + dvy * ny;

                            if (velAlongNormal < 0) continue;

                            float restitution = 1.2f;
                            // The negative impulse slows a along n and speeds b along n, shared
                            // out by inverse mass; an immovable ball's velocity is left as it is.
                            float j_impulse = -restitution * velAlongNormal;

                            if (invMassSum > 0) {
                                j_impulse /= invMassSum;
                            }

                            if (invMassA > 0) {
                                a.vx += j_impulse * nx * invMassA;
                                a.vy += j_impulse * ny * invMassA;
                            }
                            if (invMassB > 0) {
                                b.vx -= j_impulse * nx * invMassB;
                                b.vy -= j_impulse * ny * invMassB;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Only x is clamped; the held ball keeps its spawn height.
     */
    public final void moveHeldBall(float dx) {
        Ball ball = heldBall;
        if (ball == null) return;
        ball.x += dx;

        ball.x = Math.max(ball.radius, Math.min(ball.x, GAME_WIDTH - ball.radius));
    }

    /**
     * Tries up to 50 random x positions at a fixed height of spawnRadius + 5, keeping spawnRadius
     * away from each wall (16 to 384 with the default of 16), and rolls a new kind on each
     * attempt. The first ball that collides with nothing is added and becomes the held ball. If
     * every attempt overlaps, gameOver is set and no ball is added.
     */
    public final void spawnBall() {
        Ball newBall = null;
        boolean placed = false;
        int maxAttempts = 50;
        for (int attempts = 0; !placed && attempts < maxAttempts; attempts++) {
            float spawnX = spawnRadius + random.nextFloat() * (GAME_WIDTH - 2 * spawnRadius);
            float spawnY = spawnRadius + 5f;
            int kind = 0;
            if (level != 0){
                kind = random.nextInt(4)+1;
            }else {
                kind = 4;
            }
            newBall = new Ball(this, spawnX, spawnY, kind);

            synchronized (balls) {
                boolean overlaps = false;
                for (Ball b : balls) {
                    if (collides(newBall, b)) {
                        overlaps = true;
                        break;
                    }
                }
                placed = !overlaps;
            }
        }
        if (placed && newBall != null) {
            synchronized (balls) {
                balls.add(newBall);
            }
            heldBall = newBall;
        } else {
            gameOver = true;
        }
    }

    /**
     * Steps falling balls only. vy gains 0.2, the position advances with the new vy and the old
     * vx, and both velocities are then damped by 0.99. From rest, one frame moves a ball 0.2 down
     * and leaves vy at 0.198. The side walls reflect vx without loss; the floor reverses vy at 20
     * percent, so a ball landing at 5 bounces back up at 1.
     */
    public final void applyGravity() {
        for (Ball ball : balls) {
            if (!ball.falling) continue;

            float newVy = ball.vy + 0.2f;
            float newX = ball.x + ball.vx;
            float newY = ball.y + newVy;

            ball.vx *= 0.99f;
            ball.vy = newVy * 0.99f;
            ball.x = newX;
            ball.y = newY;

            if (ball.x < ball.radius) {
                ball.x = ball.radius;
                ball.vx = Math.abs(ball.vx);
            } else if (ball.x > GAME_WIDTH - ball.radius) {
                ball.x = GAME_WIDTH - ball.radius;
                ball.vx = -Math.abs(ball.vx);
            }

            if (ball.y > GAME_HEIGHT - ball.radius) {
                ball.y = GAME_HEIGHT - ball.radius;
                ball.vy = -ball.vy * 0.2f;
            }
        }
    }

    /**
     * Escape is consumed in every state and, while playing, asks for confirmation before finishing
     * the activity. Other keys act only while playing. 4, S and left move left; 6, F and right
     * move right; 5, D, centre, space, enter and button A drop. The move flags stay set until
     * onKeyUp clears them.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_ESCAPE) {
            if (gameState.equals("playing")) {
                // Ask before leaving the running game
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle(R.string.exit_game_title);
                builder.setMessage(R.string.exit_game_msg);
                DialogInterface.OnClickListener exitListener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Finishes the activity only when the context is an Activity; the negative
                        // button just closes the dialog and play goes on.
                        if (getContext() != null && getContext() instanceof Activity) {
                            ((Activity) getContext()).finish();
                        }
                    }
                };
                builder.setPositiveButton(R.string.exit_game_yes, exitListener);
                builder.setNegativeButton(R.string.exit_game_no, null);
                Dialog dialog = builder.create();
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface d) {
                    }
                });
                dialog.show();
            }
            return true; // Consume the event
        }

        if (!gameState.equals("playing")) {
            return super.onKeyDown(keyCode, event);
        }


        switch (keyCode) {
            case KeyEvent.KEYCODE_4:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_S:
                movingLeft = true;
                return true;

            case KeyEvent.KEYCODE_6:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_F:
                movingRight = true;
                return true;

            case KeyEvent.KEYCODE_5:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_D:
            case KeyEvent.KEYCODE_SPACE:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_BUTTON_A:
                dropBall();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Clears only the movement flags, since dropping acts on key down alone.
     */
    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        if (!gameState.equals("playing")) {
            return super.onKeyUp(keyCode, event);
        }

        switch (keyCode) {
            case KeyEvent.KEYCODE_4:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_S:
                movingLeft = false;
                return true;

            case KeyEvent.KEYCODE_6:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_F:
                movingRight = false;
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Fits the 600-unit height into 80 percent of the height left after the margin, and after the
     * button row too when there is a touchscreen, then centres the playfield horizontally. For w =
     * 1080, h = 1920, buttonSize 200 and margin 20 on a touchscreen: target 1700, scale 1360 / 600
     * ≈ 2.27, offsetX ≈ 86.7, offsetY = 280 - 200 + 20 = 100.
     */
    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (MainActivity.hasTouchscreen) {
            float targetHeight = h - MainActivity.buttonSize - MainActivity.margin;
            scale = (targetHeight * 0.80f) / GAME_HEIGHT;

            offsetX = (w - GAME_WIDTH * scale) / 2f;
            offsetY = (h - targetHeight * 0.80f) / 2f - MainActivity.buttonSize + MainActivity.margin ;

            // If that leaves 5 pixels or less at the sides, the width is fitted instead with 5
            // pixels on each side: scale = (w - 10) / 400.
            if (offsetX <= 5) {
                scale = (w - 10) / GAME_WIDTH;
                offsetX = (w - GAME_WIDTH * scale) / 2f;
                offsetY = (h - GAME_HEIGHT * scale) / 2f - MainActivity.buttonSize + MainActivity.margin;
            }

        } else {
            float targetHeight = h - MainActivity.margin;
            scale = (targetHeight * 0.80f) / GAME_HEIGHT;

            offsetX = (w - GAME_WIDTH * scale) / 2f;
            offsetY = (h - targetHeight * 0.80f) / 2f + MainActivity.margin;
            if (offsetX <= 5) {
                scale = (w - 10) / GAME_WIDTH;
                offsetX = (w - GAME_WIDTH * scale) / 2f;
                offsetY = (h - GAME_HEIGHT * scale) / 2f + MainActivity.margin;
            }
        }
        // Looks up game_root through this view's own findViewById and, if it is found, asks it to
        // lay out and redraw.
        ViewGroup root = findViewById(R.id.game_root);
        if (root != null) {
            root.requestLayout();
            root.invalidate();
        }

        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * While playing, a touch in the left or right third sets the matching move flag, and a touch
     * or move in the middle third drops the held ball. After the drop, further middle-third events
     * do nothing until a new ball is held. Lifting or cancelling stops movement.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {

        if (!gameState.equals("playing")) {
            return super.onTouchEvent(event);
        }

        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float touchX = event.getX();
                float screenWidth = getWidth();

                if (touchX < screenWidth / 3) {
                    movingLeft = true;
                    movingRight = false;
                } else if (touchX > screenWidth * 2 / 3) {
                    movingRight = true;
                    movingLeft = false;
                } else {

                    dropBall();
                    movingLeft = false;
                    movingRight = false;
                }
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                movingLeft = false;
                movingRight = false;
                return true;

            default:
                return super.onTouchEvent(event);
        }
    }


    /**
     * Each frame moves the held ball, draws into the transformed canvas, steps the physics under
     * the balls lock, posts the score and handles spawning, then sleeps 2 ms. Speeds and the
     * 60-frame spawn timeout are counted in frames, not in time.
     */
    @Override
    public final void run() {
        while (running) {
            if (heldBall != null) {
                if (movingLeft) moveHeldBall(-4f);
                if (movingRight) moveHeldBall(4f);
            }
            if (!holder.getSurface().isValid()) {
                // Skips the frame while there is no valid surface to draw on.
                continue;
            }
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                canvas.save();
                canvas.translate(offsetX, offsetY);
                canvas.scale(scale, scale);

                // Draw game background
                canvas.drawColor(Color.parseColor("#444444"));
                canvas.drawRect(gameRect, strokePaint);
                // Clearing running stops this loop, and the gameState check keeps the vibration,
                // the high-score report and the ad from repeating.
                if(gameOver) {
                    running = false;
                    if (!gameState.equals("gameover")) {
                        gameState = "gameover";
                        if (activity != null) {
                            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                            if (vibrator != null) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    // VibrationEffect needs API 26; older devices use the
                                    // deprecated vibrate(long). Both vibrate for 1000 ms.
                                    vibrator.vibrate(VibrationEffect.createOneShot(1000, VibrationEffect.DEFAULT_AMPLITUDE));
                                } else {
                                    vibrator.vibrate(1000);
                                }
                            }
                            // Copied into locals so the UI-thread lambda reports the values from
                            // this frame.
                            int finalScore = this.score;
                            int finalLevel = this.level;
                            activity.runOnUiThread(() -> {
                                activity.updateHighScore(finalLevel, finalScore);
                            });
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(() -> {
                                activity.showInterstitialAd();
                            }, 5000);
                        }
                    }

                    canvas.restore();
                    holder.unlockCanvasAndPost(canvas);
                    // Posts the last frame and returns, which ends the thread.
                    return;
                }
                // The physics runs under the same lock that dropBall and spawnBall take, in the
                // order gravity, merges until none are left, separation, draw. Merging before
                // separation lets touching same-kind pairs join before they are pushed apart.
                synchronized (balls) {
                    applyGravity();
                    while (mergeBalls()) ;
                    resolveCollisions();
                    for (Ball ball : balls) {
                        ball.draw(canvas);
                    }
                }
                if (activity != null) {
                    int currentScore = this.score;
                    activity.runOnUiThread(() -> {
                        activity.updateScoreText(currentScore);
                    });
                }
                // Spawning logic
                if (droppedBall != null && !droppedBall.falling) {
                    // Spawns as soon as the dropped ball comes to rest, which resolveCollisions
                    // allows only near the floor, and otherwise after 60 frames. A dropped ball
                    // that a merge removes while it is still falling is never updated again, so
                    // the timer covers that case.
                    spawnBall();
                    droppedBall = null;
                    dropTimer = 0;
                } else if (droppedBall != null) {
                    dropTimer++;
                    if (dropTimer > 60) {
                        spawnBall();
                        droppedBall = null;
                        dropTimer = 0;
                    }
                }
                canvas.restore();
                holder.unlockCanvasAndPost(canvas);
            }
            try {
                Thread.sleep(2);
            } catch (InterruptedException ignored) {
            }
        }
    }

    /**
     * Starts the game thread only while playing and not already running, so a new surface after
     * game over does not restart the loop.
     */
    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        if (gameState.equals("playing") && !running) {
            running = true;
            gameThread = new Thread(this);
            gameThread.start();
        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * Stops the loop and blocks the calling thread until run returns, so the current frame
     * finishes before this callback returns.
     */
    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        running = false;
        try {
            if (gameThread != null) gameThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
