package app.board.engine;

import java.io.Serializable;

import app.board.model.Color;

public class Piece implements Serializable {
    public Color color;
    public boolean queen;

    public Piece(Color color) {
        this.color = color;
    }
}
