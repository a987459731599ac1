// Stand-in for the game's modding API: not the real thing.
package com.fs.starfarer.api.combat;

import org.lwjgl.util.vector.Vector2f;

/** Anything in combat: it moves by its velocity and turns by its angular velocity. */
public class CombatEntityAPI {
    private final Vector2f location = new Vector2f();
    private final Vector2f velocity = new Vector2f();
    private float facing;
    private float angularVelocity;
    /**
     * Mass, collision radius and hitpoints start at these fixed values here, where the game takes
     * them from the entity's spec.
     */
    private float mass = 100f;
    public float collisionRadius = 50f;
    public float hitpoints = 1000f;
    public float maxHitpoints = 1000f;
    private int owner;
    public ShieldAPI shield;

    public Vector2f getLocation() {
        return location;
    }

    public Vector2f getVelocity() {
        return velocity;
    }

    public float getFacing() {
        return facing;
    }

    public void setFacing(float facing) {
        this.facing = facing;
    }

    public float getAngularVelocity() {
        return angularVelocity;
    }

    public void setAngularVelocity(float angularVelocity) {
        this.angularVelocity = angularVelocity;
    }

    public float getMass() {
        return mass;
    }

    public void setMass(float mass) {
        this.mass = mass;
    }

    public float getCollisionRadius() {
        return collisionRadius;
    }

    public float getHitpoints() {
        return hitpoints;
    }

    public float getMaxHitpoints() {
        return maxHitpoints;
    }

    public int getOwner() {
        return owner;
    }

    public void setOwner(int owner) {
        this.owner = owner;
    }

    public ShieldAPI getShield() {
        return shield;
    }

    /** Moves by the velocity and turns by the angular velocity. */
    void move(float amount) {
        location.x += velocity.x * amount;
        location.y += velocity.y * amount;
        facing = (facing + angularVelocity * amount) % 360f;
        if (facing < 0f) {
            facing += 360f;
        }
    }
}
