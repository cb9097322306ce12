/*
 * Serializable record of a stored game, with fields named as they are stored. Date defaults to the
 * moment of creation, in milliseconds since the epoch.
 */
package elmelio.ui.games;

import java.io.Serializable;

/** A stored game: the board text, its move history and who plays which colour. */
public class SavedBoardGame implements Serializable {
    /**
     * A fixed id keeps stored games readable as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    public String BoardData;
    public String History;
    public boolean BeginWhites;
    public boolean MyColorIsWhite;
    public boolean IsSinglePlayer;
    public long Date = System.currentTimeMillis();
}
