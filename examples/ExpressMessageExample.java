import br.mb.web.HTTPWebService;
import br.mb.web.expressmessage.ExpressMessage;
import br.mb.web.form.Form;
import br.mb.web.form.InputField;

/**
 * Example: alice sends bob two messages through the express message service at the given base URL;
 * bob reads, counts, lists and deletes them.
 */
public class ExpressMessageExample {

	public static void main(String[] args) {
		String serviceURL = args[0];
		ExpressMessage alice = new ExpressMessage("alice", serviceURL);
		ExpressMessage bob = new ExpressMessage("bob", serviceURL);
		System.out.println("post: " + alice.post("bob", "Hello, bob!", 0));
		System.out.println("post: " + alice.post("bob", "See you at noon.", 0));
		System.out.println("getJSON: " + bob.getJSON(0));
		System.out.println("get: " + bob.get(0));

		Form form = new Form("formExpressMessage", serviceURL, "POST");
		form.addField(new InputField("receiverAddress", "bob"));
		HTTPWebService webservice = new HTTPWebService(form);
		System.out.println("getQuantity: " + webservice.getQuantity());
		System.out.println("getJSONArray: " + webservice.getJSONArray());

		System.out.println("delete: " + bob.delete());
		System.out.println("getQuantity: " + webservice.getQuantity());
	}
}
