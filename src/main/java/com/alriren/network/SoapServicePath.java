/*
 * Mutable public statics; WebAPICallingClass reads serviceUrl on every call, so changing it
 * redirects all later requests.
 */
package com.alriren.network;

/**
 * Server addresses: the app's API (service name appended) and the chat server.
 */
public class SoapServicePath {

    public static String serviceUrl = "http://fitness-app.example/App_controller/";

    public static String apiKey = "fitness-app-chat-key";

    public static String siteUrl = "http://fitness-app.example/cometchat/";
}
