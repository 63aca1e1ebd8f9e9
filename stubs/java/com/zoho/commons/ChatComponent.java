// Stand-in for the support chat SDK's ChatComponent (not served here): the chat window parts the app switches on or off.
package com.zoho.commons;

public enum ChatComponent {
    fileShare
}
