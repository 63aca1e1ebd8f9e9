// Stand-in for the support chat SDK's InitConfig (not served here): the app passes it empty, and the stand-in chat reads nothing from it.
package com.zoho.commons;

public class InitConfig {
}
