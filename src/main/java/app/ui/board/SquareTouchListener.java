package app.ui.board;

public interface SquareTouchListener {
    void onSquareTouched(int row, int col);
}
