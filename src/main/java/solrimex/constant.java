/*
 * Mutable global settings; tests reassign shakeUrl to point requests at a local server.
 */
package solrimex;

public class constant {

    public static boolean AnalyticInitialized = false;
    public static String shakeUrl = "https://shake-service.example/application_v2/v1/shake";
}
