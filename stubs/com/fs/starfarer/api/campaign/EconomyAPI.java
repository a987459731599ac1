// Stand-in for the game's modding API: not the real thing.
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.api.campaign.econ.MarketAPI;

import java.util.ArrayList;
import java.util.List;

public class EconomyAPI {
    public final List<MarketAPI> markets = new ArrayList<>();

    /**
     * Ignores withJunkAndChatter, which the game acts on.
     */
    public void addMarket(MarketAPI market, boolean withJunkAndChatter) {
        markets.add(market);
    }
}
