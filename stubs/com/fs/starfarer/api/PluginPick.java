// Stand-in for the game's modding API: not the real thing.
package com.fs.starfarer.api;

import com.fs.starfarer.api.campaign.CampaignPlugin;

/** A plugin that a mod offers to the game, with how strongly it wants it used. */
public class PluginPick<T> {
    public final T plugin;
    public final CampaignPlugin.PickPriority priority;

    public PluginPick(T plugin, CampaignPlugin.PickPriority priority) {
        this.plugin = plugin;
        this.priority = priority;
    }
}
