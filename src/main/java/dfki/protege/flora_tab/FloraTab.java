/*
 * Builds the Flora tab: a class tree, a list of query results, a log area, command and file
 * fields, and five buttons. All five buttons go to actionPerformed. Export writes the knowledge
 * base to the file through ExportFlora. Start launches a Flora process that writes to the log
 * area, and Load, Query and Halt act only on that running process. Selecting a class copies its
 * fl_query value into the query field. Frames dragged from the result list reach a ClsesTreeTarget
 * on the tree, but only when a display exists.
 */
package dfki.protege.flora_tab;

import edu.stanford.smi.protege.model.Cls;
import edu.stanford.smi.protege.model.Frame;
import edu.stanford.smi.protege.model.KnowledgeBase;
import edu.stanford.smi.protege.model.Slot;
import edu.stanford.smi.protege.util.LazyTreeNode;
import edu.stanford.smi.protege.util.TransferableCollection;
import edu.stanford.smi.protege.widget.AbstractTabWidget;

import java.awt.BorderLayout;
import java.awt.GraphicsEnvironment;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import javax.swing.*;

/**
 * The tab that the host creates: exports the knowledge base, drives Flora, lists the frames that
 * a query answers, and retypes an instance dragged from that list onto a class in the tree.
 */
public class FloraTab extends AbstractTabWidget implements ActionListener {

  /**
   * Null until Start is pressed, and each Start replaces it with a new instance; the guard in
   * actionPerformed keeps Load, Query and Halt from using it while it is null or stopped.
   */
  Flora flora = null;
  JTextField commandField = new JTextField( "xsb", 12 );
  JCheckBox errIsOutBox = new JCheckBox( "replies on stderr" );
  /**
   * The same path serves Export and Load; initialize sets it from the knowledge base name, so
   * "university" gives "university.flr".
   */
  JTextField fileField = new JTextField( 16 );
  JTextField queryField = new JTextField();
  /**
   * Holds Frame objects, not names, so the list shows each frame's toString and a drag carries the
   * frames themselves.
   */
  DefaultListModel resultListModel = new DefaultListModel();
  JList resultList = new JList( resultListModel );
  /**
   * Flora is given this area, and actionPerformed appends its own "not running" notice here too.
   */
  JTextArea dribbleTextArea = new JTextArea();
  JTree clsesTree;

  public void initialize() {
    setLabel( "Flora" );
    KnowledgeBase kb = getKnowledgeBase();
    fileField.setText( kb.getName() + ".flr" );
    // clsNode builds the whole tree at once, before the listener and drop target below use it.
    clsesTree = new JTree( clsNode( kb.getRootCls() ));
    // a class's fl_query value becomes the query
    clsesTree.addTreeSelectionListener( e -> {
      Frame cls = (Frame) ((LazyTreeNode) e.getPath().getLastPathComponent()).getUserObject();
      // The slot is looked up by name on every selection; if the knowledge base has no frame of
      // that name, the query field is left alone.
      Slot querySlot = (Slot) kb.getFrame( ExportFlora.floraQuerySlot );
      Object query = querySlot == null ? null : cls.getOwnSlotValue( querySlot );
      // A class without a query keeps the previous text; selecting student in the sample gives
      // "Result:student".
      if ( query != null ) {
	queryField.setText( query.toString() );
      }
    });
    // Only moves are offered, and the transferable carries the selected frames, which is the
    // collection a drop on the tree receives.
    resultList.setTransferHandler( new TransferHandler() {
      public int getSourceActions( JComponent c ) {
	return MOVE;
      }
      protected Transferable createTransferable( JComponent c ) {
	return new TransferableCollection( resultList.getSelectedValuesList() );
      }
    });
    // drag and drop needs a display
    if ( !GraphicsEnvironment.isHeadless() ) {
      resultList.setDragEnabled( true );
      // The DropTarget constructor installs itself on the tree, so no reference needs to be kept.
      new DropTarget( clsesTree, new ClsesTreeTarget() );
    }
    JPanel controls = new JPanel();
    controls.add( new JLabel( "Command" ));
    controls.add( commandField );
    controls.add( errIsOutBox );
    controls.add( new JLabel( "File" ));
    controls.add( fileField );
    JPanel queryPanel = new JPanel( new BorderLayout() );
    queryPanel.add( new JLabel( "Query " ), BorderLayout.WEST );
    queryPanel.add( queryField );
    // A JButton's action command defaults to its text, so these labels are the strings
    // actionPerformed compares; renaming one means changing both places.
    String[] buttons = { "Export", "Start", "Load", "Query", "Halt" };
    for ( int i = 0 ; i < buttons.length ; i++ ) {
      JButton button = new JButton( buttons[i] );
      button.addActionListener( this );
      controls.add( button );
    }
    setLayout( new BorderLayout() );
    add( controls, BorderLayout.NORTH );
    add( new JSplitPane( JSplitPane.HORIZONTAL_SPLIT, new JScrollPane( clsesTree ),
			 new JSplitPane( JSplitPane.HORIZONTAL_SPLIT, new JScrollPane( resultList ),
					 new JScrollPane( dribbleTextArea ))));
    add( queryPanel, BorderLayout.SOUTH );
  }

  /**
   * Recurses down the direct subclasses to every leaf. A class with several superclasses gets a
   * node under each, so student and graduate appear under both person and agent.
   */
  LazyTreeNode clsNode( Cls cls ) {
    LazyTreeNode node = new LazyTreeNode( cls );
    for ( Iterator subI = cls.getDirectSubclasses().iterator(); subI.hasNext(); ) {
      node.add( clsNode( (Cls) subI.next() ));
    }
    return node;
  }

  /**
   * Branch order matters: Export and Start work without a reasoner. Every other command must pass
   * the running check, and any command that passes it and is neither Load nor Query halts.
   */
  public void actionPerformed( ActionEvent event ) {
    String command = event.getActionCommand();
    try {
      if ( command.equals( "Export" )) {
	ExportFlora.export( getProject(), fileField.getText() );
      }
      else if ( command.equals( "Start" )) {
	flora = new Flora( commandField.getText(), errIsOutBox.isSelected(), dribbleTextArea );
	flora.start();
      }
      else if ( flora == null || !flora.running() ) {
	dribbleTextArea.append( "%%% the reasoner is not running\n" );
      }
      else if ( command.equals( "Load" )) {
	// The file is exported again first, so Flora loads the current state of the knowledge base.
	ExportFlora.export( getProject(), fileField.getText() );
	flora.loadKB( fileField.getText() );
      }
      else if ( command.equals( "Query" )) {
	// The list is cleared before querying, so a query that throws leaves it empty.
	resultListModel.clear();
	// Each returned name is mapped to its frame, and names with no frame are dropped;
	// "Result:student" gives john, then Mary.
	for ( Object name : ExportFlora.getResultValues( flora.query( queryField.getText() ))) {
	  Frame frame = getKnowledgeBase().getFrame( (String) name );
	  if ( frame != null ) {
	    resultListModel.addElement( frame );
	  }
	}
      }
      else {
	flora.halt();
      }
    }
    catch ( Exception e ) {
      // Failures are only printed to standard error; nothing appears in the tab.
      e.printStackTrace();
    }
  }

}
