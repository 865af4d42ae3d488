// Stands in for the Meiqia customer-service SDK (com.meiqia.core.MQManager), which Maven Central does not serve.
// Nothing is sent to Meiqia from here, so there is no SDK log to switch on.
package com.meiqia.core;

public class MQManager {

    public static void setDebugMode(boolean debugMode) {
    }
}
