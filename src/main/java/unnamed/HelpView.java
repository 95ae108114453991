package unnamed;

public final class HelpView extends HelpIndexForm {
   public final void buildItems() {
      // Index 2 is left out; the call order fixes the on-screen order.
      this.addItem(helpList.createItem(0, this.display));
      this.addItem(helpList.createItem(1, this.display));
      this.addItem(helpList.createItem(3, this.display));
      this.addItem(helpList.createItem(4, this.display));
      this.addItem(helpList.createItem(5, this.display));
   }
}
