package app.ui;

/** SquareHighlight switches on these ordinals: 0, 1, 2 and 5. */
public enum SquareState {
    Selected, Possible, None, Target, Marked, Exclusive
}
