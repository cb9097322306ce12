/*
 * Life cycle of a game; ComputerPlayer and OnlineSession act only while it is Started.
 */
package app.board.model;

public enum GameStatus {
    NotStarted, Started, Ended
}
