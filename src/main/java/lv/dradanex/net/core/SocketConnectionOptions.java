package lv.dradanex.net.core;

/**
 * Holds no settings. The connection only stores it in options_.
 */
class SocketConnectionOptions {
}
