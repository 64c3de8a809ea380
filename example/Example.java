/*
 * Initialises logging from key=value settings, builds an IntArray from a space-separated string
 * and a MyHashTable holding three int keys with names, then walks the table with sortedIterator,
 * registering the "name" token again with each value before parsing one template per value. It
 * ends by printing a StringUtil.replace result beside the comma form of the ids and logging how
 * many ids there are.
 */
import com.zalmelin.arrays.IntArray;
import com.zalmelin.collections.MyHashTable;
import com.zalmelin.keywords.StringUtil;
import com.zalmelin.log.Category;
import com.zalmelin.log.DefaultLogConfiguration;
import com.zalmelin.tokenparser.ConstAction;
import com.zalmelin.tokenparser.CountAction;
import com.zalmelin.tokenparser.TokenParser;

import java.util.Iterator;

/**
 * A short tour of the toolbox: arrays, an int-keyed table, token parsing,
 * string replacement and logging.
 */
public class Example
{
    public static void main(String[] args) throws Exception
    {
        DefaultLogConfiguration.getInstance().init(new String[] {"LogMode=INFO", "LogFile=false"}, null);
        Category log = Category.getInstance("Example");

        IntArray ids = new IntArray("30 10 20", " ");
        MyHashTable names = new MyHashTable();
        names.put(30, "Carol");
        names.put(10, "Alice");
        names.put(20, "Bob");

        TokenParser parser = new TokenParser();
        // The "n" action is registered once, before the loop, so one CountAction instance serves
        // every parse call, while "name" gets a new ConstAction on each pass.
        parser.register("n", new CountAction());
        for (Iterator it = names.sortedIterator(); it.hasNext();) {
            parser.register("name", new ConstAction((String) it.next()));
            System.out.println(parser.parse("#n#. #name#"));
        }

        System.out.println(StringUtil.replace("ids: id, idx", "id", "key") + " " + ids.toCommaString());
        log.info("done with " + ids.size() + " ids");
    }
}
