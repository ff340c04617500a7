/*
 * Simulates one thrown stone frame by frame: a parabolic arc, wall bounces, ground bounces that
 * lose force, and a final landing that reports its kills to GameActivity.playinfo. Each tick the
 * game calls push, pushOcean, pushIsland or pushWinter, which give plain, slow-drag, area-bounded
 * and snowball physics. The type changes behaviour: a sticky stone clings to a wall, and a fiery
 * stone cools back to normal after resting. The bitmaps and the ground line are static and shared,
 * so init must run before any stone is set.
 */
package elvezo.android.slugspro;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

public class Stone {
    public float x, y;
    public boolean visible, active;
    /**
     * t is the arc's time parameter, h the height from the parabola, jf the launch or bounce
     * force, and hoffset the launch height above ybase. previous_h is used only by the ocean drag
     * check.
     */
    private float t, h, previous_h, dx, jf, hoffset;
    public boolean inair;
    /**
     * Slugs killed during the current flight; calculateResults reports the count and then zeroes
     * it.
     */
    private byte killedslugs;
    /**
     * Ticks since launch. jump(true, ...) resets it to 0 and slugKilled counts a hero shot below
     * 4, so set() starts it at 10 to keep an unthrown stone out of hero shots.
     */
    public int flightcounter;
    /**
     * For sticky stones: 90 while stuck to a wall, 0 when free to stick, -1 once released, so it
     * sticks only once per throw. For fiery stones: a cooldown of 200 ticks on the ground.
     */
    public int state_counter;
    public byte type;
    public static Bitmap[] faces;
    public static int facewidth;
    public static int facehalf;
    /**
     * The y of a stone resting on the ground: GameActivity.P_GROUND_LEVEL minus the bitmap height.
     */
    private static float ybase;

    /**
     * Scratch index of the area found in flightIsland, shared by all stones.
     */
    private static int whatArea;

    private static final float JUMP_FORCE = 700;
    private static final float GRAVITY_OCEAN = 11;

    public static final byte TYPE_NORMAL = 0;
    public static final byte TYPE_STICKY = 1;
    public static final byte TYPE_FIERY = 2;
    public static final byte TYPE_SNOWBALL = 3;

    /**
     * The faces order matches the TYPE_* constants (0 to 3), so faces[type] draws a stone. ybase
     * comes from the first bitmap, which is why set() needs init to have run.
     */
    public static void init() {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        faces = new Bitmap[4];
        faces[0] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.stone, opts);
        faces[1] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.stone_brown, opts);
        faces[2] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.stone_red, opts);
        faces[3] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.stone_snowball, opts);
        facewidth = faces[0].getWidth();
        facehalf = facewidth / 2;
        ybase = GameActivity.P_GROUND_LEVEL - faces[0].getHeight();
    }
    public static void dealloc() {
        for (byte i = 0; i < faces.length; i++) {
            faces[i].recycle();
        }
    }

    /**
     * previous_h is not stored; Stone(Bundle) starts it at 0, so the ocean drag check begins fresh
     * after a restore.
     */
    public Bundle packToBundle() {
        Bundle bundle = new Bundle();

        bundle.putFloat("x", x);
        bundle.putFloat("y", y);
        bundle.putBoolean("visible", visible);
        bundle.putBoolean("active", active);

        bundle.putFloat("t", t);
        bundle.putFloat("h", h);
        bundle.putFloat("dx", dx);
        bundle.putFloat("jf", jf);
        bundle.putFloat("hoffset", hoffset);
        bundle.putBoolean("inair", inair);
        bundle.putByte("killedslugs", killedslugs);

        bundle.putInt("flightcounter", flightcounter);
        bundle.putInt("state_counter", state_counter);

        bundle.putByte("type", type);

        return bundle;
    }

    public Stone(Bundle bundle) {
        x = bundle.getFloat("x");
        y = bundle.getFloat("y");
        visible = bundle.getBoolean("visible");
        active = bundle.getBoolean("active");

        t = bundle.getFloat("t");
        h = bundle.getFloat("h");
        previous_h = 0;
        dx = bundle.getFloat("dx");
        jf = bundle.getFloat("jf");
        hoffset = bundle.getFloat("hoffset");
        inair = bundle.getBoolean("inair");
        killedslugs = bundle.getByte("killedslugs");

        flightcounter = bundle.getInt("flightcounter");
        state_counter = bundle.getInt("state_counter");

        type = bundle.getByte("type");
    }

    public Stone(int x, byte type) {
        set(x, type);
    }

    public Stone() {
        set(0, TYPE_NORMAL);
    }

    /**
     * A stone at x 0 or less starts invisible. active is true and the type is set.
     */
    public void set(int x, byte type) {
        this.x = x;
        y = ybase;
        t = 0;
        h = 0;
        previous_h = 0;
        jf = 0;
        dx = 0;
        hoffset = 0;
        visible = (x > 0);
        inair = false;
        killedslugs = 0;

        flightcounter = 10;
        active = true;
        state_counter = 0;

        this.type = type;
    }

    /**
     * Horizontal drift added to dx each airborne tick, seven steps from -0.06 to +0.06, selected
     * by TimeLineData.wind.
     */
    private static final float[] WIND_DX = {-0.06f, -0.04f, -0.02f, 0.0f, 0.02f, 0.04f, 0.06f};
    public void wind() {
        if (inair)
            dx += WIND_DX[TimeLineData.wind];
    }

    /**
     * While airborne, advances the flight. On the ground, a fiery stone counts down its cooldown
     * and turns normal with a sound when it reaches 0.
     */
    public void push() {
        if (inair) {
            flight();
        } else {
            if (type == TYPE_FIERY) {
                --state_counter;
                if (state_counter < 1) {
                    type = TYPE_NORMAL;
                    GameActivity.sound(GameActivity.SOUND_STONE_COOLDOWN);
                }
            }
        }
    }

    public void pushOcean() {
        if (inair) {
            flightOcean();
        } else {
            if (type == TYPE_FIERY) {
                --state_counter;
                if (state_counter < 1) {
                    type = TYPE_NORMAL;
                    GameActivity.sound(GameActivity.SOUND_STONE_COOLDOWN);
                }
            }
        }
    }

    public void pushIsland() {
        if (inair) {
            flightIsland();
        } else {
            if (type == TYPE_FIERY) {
                --state_counter;
                if (state_counter < 1) {
                    type = TYPE_NORMAL;
                    GameActivity.sound(GameActivity.SOUND_STONE_COOLDOWN);
                }
            }
        }
    }

    /**
     * A sticky stone with state_counter above 0 hangs on the wall without moving. When the counter
     * reaches 0 it drops straight down and is marked -1. Otherwise a move that would cross a
     * screen edge either sticks the stone (placed 3 px inside the edge, returning before it moves)
     * or reverses dx.
     */
    private void flight() {
        if (type == TYPE_STICKY && state_counter > 0) {
            --state_counter;
            if (state_counter == 0) {
                startFreeFalling();
                state_counter = -1;
                GameActivity.sound(GameActivity.SOUND_STICKY_STONE_OUT);
            }
        } else {
            if (!(x + dx <= 0 || x + dx >= GameActivity.P_SCREEN_WIDTH - facewidth)) {
            } else {
                if (type == TYPE_STICKY && state_counter == 0) {
                    state_counter = 90;
                    if (x + dx <= 0) x = 3.0f;
                    if (x + dx >= GameActivity.P_SCREEN_WIDTH - facewidth) x = GameActivity.P_SCREEN_WIDTH - facewidth - 3;
                    GameActivity.sound(GameActivity.SOUND_STICKY_STONE_IN);
                    return;
                } else {
                    dx *= -1;
                }
            }
             x += dx;

            t += 1.5f;
            // Example: jf 700 at t 3.5 gives h = 2450 - 9.80665 * 12.25 / 2, about 2390, so y is
            // about 23.9 px above ybase minus hoffset. h shrinks as t grows and y passes ybase.
            h = jf * t - (9.80665f * t * t) / 2;
            y = ybase - (h / 100) - hoffset;

            // Below the ground the stone is clamped; a sticky stone lands, and any other stone
            // bounces through jump(false, ...).
            if (y > ybase) {
                y = ybase;
                if (type == TYPE_STICKY) {
                    landing();
                    GameActivity.sound(GameActivity.SOUND_STICKY_STONE_IN);
                } else {
                    jump(false, 0, 0, 0, 0);
                }
            }

            flightcounter++;
        }
    }

    /**
     * Same as flight but with slower time (0.8 per tick), gravity 11, and dx decaying 0.5% per
     * tick.
     */
    private void flightOcean() {
        if (type == TYPE_STICKY && state_counter > 0) {
            --state_counter;
            if (state_counter == 0) {
                startFreeFalling();
                state_counter = -1;
                GameActivity.sound(GameActivity.SOUND_STICKY_STONE_OUT);
            }
        } else {
            if (!(x + dx <= 0 || x + dx >= GameActivity.P_SCREEN_WIDTH - facewidth)) {
            } else {
                if (type == TYPE_STICKY && state_counter == 0) {
                    state_counter = 90;
                    if (x + dx <= 0) x = 3.0f;
                    if (x + dx >= GameActivity.P_SCREEN_WIDTH - facewidth) x = GameActivity.P_SCREEN_WIDTH - facewidth - 3;
                    GameActivity.sound(GameActivity.SOUND_STICKY_STONE_IN);
                    return;
                } else {
                    dx *= -1;
                }
            }
            x += dx;

            t += 0.8f;
            dx *= 0.995f;
            h = jf * t - (GRAVITY_OCEAN * t * t) / 2;
            // Once the stone is descending, t steps back 0.1 (net 0.7) and dx loses another 2%, so
            // the fall is slower than the rise.
            if (previous_h > h) {
                t -= 0.1f;
                dx *= 0.98f;
            }
            previous_h = h;
            y = ybase - (h / 100) - hoffset;

            if (y > ybase) {
                y = ybase;
                if (type == TYPE_STICKY) {
                    landing();
                    GameActivity.sound(GameActivity.SOUND_STICKY_STONE_IN);
                } else {
                    jump(false, 0, 0, 0, 0);
                }
            }

            flightcounter++;
        }
    }

    /**
     * Same as flight until the stone passes ybase. If TimeLineData.pointInWhatArea returns an
     * index for x + facewidth, y is not clamped and the stone keeps falling.
     */
    private void flightIsland() {
        if (type == TYPE_STICKY && state_counter > 0) {
            --state_counter;
            if (state_counter == 0) {
                startFreeFalling();
                state_counter = -1;
                GameActivity.sound(GameActivity.SOUND_STICKY_STONE_OUT);
            }
        } else {
            if (!(x + dx <= 0 || x + dx >= GameActivity.P_SCREEN_WIDTH - facewidth)) {
            } else {
                if (type == TYPE_STICKY && state_counter == 0) {
                    state_counter = 90;
                    if (x + dx <= 0) x = 3f;
                    if (x + dx >= GameActivity.P_SCREEN_WIDTH - facewidth) x = GameActivity.P_SCREEN_WIDTH - facewidth - 3;
                    GameActivity.sound(GameActivity.SOUND_STICKY_STONE_IN);
                    return;
                } else {
                    dx *= -1;
                }
            }
            x += dx;

            t += 1.5f;
            h = jf * t - (9.80665f * t * t) / 2;
            y = ybase - (h / 100) - hoffset;

            if (y > ybase) {
                if((whatArea =  TimeLineData.pointInWhatArea((x + facewidth))) > -1) {
                    // Past the bottom of the screen the stone lands with its kills counted, then
                    // becomes invisible and inactive.
                    if(y > GameActivity.P_SCREEN_HEIGHT) {
                        landing();
                        visible = false;
                        active = false;
                        GameActivity.sound(GameActivity.SOUND_WATER_PLOP_STONE);
                    } else if ((x + dx <= TimeLineData.areas[whatArea] && dx < 0)
                            || (x + dx >= TimeLineData.areas[whatArea + 1] - facewidth && dx > 0)) {
                        if (type == TYPE_STICKY && state_counter == 0) {
                            state_counter = 90;
                            // areas[whatArea] and areas[whatArea + 1] act as the side walls here,
                            // with the same stick-or-reverse rule as the screen edges.
                            if (x + dx <= TimeLineData.areas[whatArea]) x = TimeLineData.areas[whatArea] + 3;
                            if (x + dx >= TimeLineData.areas[whatArea + 1] - facewidth) x = TimeLineData.areas[whatArea + 1] - facewidth - 3;
                            GameActivity.sound(GameActivity.SOUND_STICKY_STONE_IN);
                            return;
                        } else {
                            dx *= -1;
                        }
                    }
                } else {
                    y = ybase;
                    if (type == TYPE_STICKY) {
                        landing();
                        GameActivity.sound(GameActivity.SOUND_STICKY_STONE_IN);
                    } else {
                        // jf is divided by 3 here and again in jump, so an island bounce keeps a
                        // ninth of the force.
                        jf /= 3;
                        jump(false, 0, 0, 0, 0);
                    }
                }
            }

            flightcounter++;
        }
    }

    /**
     * Returns true only when the snowball reaches a screen edge; it is then crushed and parked
     * half off screen at -facehalf or width - facehalf. Hitting the ground also crushes it but
     * returns false.
     */
    public boolean pushWinter() {
        boolean destroyed;
        if (x + dx <= 0 || x + dx >= GameActivity.P_SCREEN_WIDTH - facewidth) {
            snowballCrushed();
            destroyed = true;
            if (x + dx <= 0) {x = -facehalf;} else {x = GameActivity.P_SCREEN_WIDTH - facehalf;}
        } else {
            destroyed = false;

            x += dx;

            t += 1.5f;
            h = jf * t - (9.80665f * t * t) / 2;
            y = ybase - (h / 100) - hoffset;

            if (y > ybase) {
                snowballCrushed();
            }

            flightcounter++;
        }
        return destroyed;
    }
    /**
     * With startfrom00 true this starts a throw from (x, y). A jumpforce of 0 means JUMP_FORCE,
     * and hoffset makes the arc begin at the given y. Otherwise it is a ground bounce: jf is
     * divided by 3 and the arc restarts from the ground.
     */
    public void jump(boolean startfrom00, float jumpforce, float x, float y, float dx) {
        t = 1;
        if (startfrom00) {
            if (jumpforce == 0) jf = JUMP_FORCE;
                else jf = jumpforce;
            this.x = x;
            this.y = y;
            h = 0;
            this.dx = dx;
            hoffset = ybase - y;
            visible = true;
            flightcounter = 0;
            state_counter = 0;
        } else {
            jf /= 3;
            hoffset = 0;
        }

        // Example: 700 gives bounces at 233.3 and 77.8, then 25.9 is below 35 and the stone lands
        // on its third ground contact.
        if (jf < 35) {
            landing();
            GameActivity.sound(GameActivity.SOUND_STONE_GROUND);
        } else {
            // The post-increment leaves t at 2, so the first flight tick evaluates the arc at t =
            // 3.5. Only a bounce plays the bounce sound.
            h = jf * t++ + (9.80665f * t * t) / 2;
            inair = true;
            if(!startfrom00) GameActivity.sound(GameActivity.SOUND_STONE_BOUNCE);
        }
    }

    public void snowballCrushed() {
        landing();
        visible = false;
        active = false;
    }

    /**
     * Starts a fiery stone's 200-tick cooldown, clears the arc, reports the kills, and clears
     * Awards.noStonesLanded.
     */
    private void landing() {
        if (type == TYPE_FIERY) state_counter = 200;
        jf = 0;
        hoffset = 0;
        h = 0;
        inair = false;
        calculateResults();
        if (Awards.noStonesLanded) {
            Awards.noStonesLanded = false;
        }
    }

    /**
     * 2 kills count an x2 combo. 3 or more count an x3 combo, and more than 5 or more than 10 also
     * set awards. Example: 4 kills add one x3 combo, 4 slugs and 4 stones.
     */
    private void calculateResults() {
        if (killedslugs == 2) {
            GameActivity.playinfo.addComboshotsx2();
        } else if (killedslugs > 2) {
            GameActivity.playinfo.addComboshotsx3();
            if (killedslugs > 5) Awards.setComboX5();
            if (killedslugs > 10) Awards.setComboX10();
        }
        GameActivity.playinfo.addSlugsKilled(killedslugs);
        GameActivity.playinfo.addThrownStone(killedslugs);
        killedslugs = 0;
    }

    /**
     * Only an airborne stone reports here, because landing already reported and zeroed
     * killedslugs.
     */
    public void pickup() {
        if (inair) calculateResults();

        GameActivity.sound(GameActivity.SOUND_STONE_PICKUP);

        visible = false;
    }

    /**
     * With dx and jf at 0 and hoffset taken from the current y, h = -g t^2 / 2 makes the stone
     * drop straight down from where it is.
     */
    public void startFreeFalling() {
        dx = 0;
        hoffset = ybase - y;
        jf = 0;
        t = 1;
        inair = true;
    }

    /**
     * Each kill stops the stone's horizontal motion. A kill within the first 4 ticks after launch
     * (flightcounter 0 to 3) counts a hero shot.
     */
    public void slugKilled() {
        startFreeFalling();
        killedslugs++;
        if (flightcounter < 4) GameActivity.playinfo.addHeroshot();
    }
}
