package com.cyvirix.kzhuobusiness;

import com.cyvirix.kzhuobusiness.utils.AppConfig;

import server.ShopServer;

/** The tests' part of the start: the back end's stand-in, fresh from its seed, with the app pointed at it. */
public final class StandIns {
    private StandIns() {
    }

    public static ShopServer server() {
        ShopServer server = ShopServer.start();
        server.reset();
        AppConfig.setServer(server.baseUrl());
        return server;
    }
}
