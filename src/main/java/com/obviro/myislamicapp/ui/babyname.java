/*
 * Browses baby names with boy, girl and favourite tabs and a search box. The boy and girl tabs
 * read an asset text file with one "name_meaning" entry per line and mark each line as a favourite
 * when it matches an entry in the favourites string stored through Shared for that gender. The
 * favourite tab instead parses both stored strings, whose entries are separated by "=". Each tab
 * switch builds a new list and adapter, and the search box filters whichever adapter is current,
 * so a query survives tab changes. The boy tab is selected at start.
 */
package com.obviro.myislamicapp.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obviro.myislamicapp.R;
import com.obviro.myislamicapp.helper.Shared;
import com.obviro.myislamicapp.ui.adapter.babynameadapter;
import com.obviro.myislamicapp.ui.dataitem.babynameitem;
import com.obviro.myislamicapp.ui.myinterface.customitemclicklistener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class babyname extends AppCompatActivity implements View.OnClickListener {

    RecyclerView rv_babyname;
    AppCompatEditText et_search;
    AppCompatImageView img_boy,img_girl,img_fav;
    RelativeLayout rl_back;
    List<babynameitem> babynameitemlist;
    LinearLayoutManager linearLayoutManager;
    babynameadapter babyname_adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_babyname);

        // Set before initview and the name loading, which call Shared.getString.
        Shared.activity = babyname.this;

        initview();

        selectmenu("boy");
        getbabyname("boysnames.txt","boy");

    }

    /**
     * Builds a new list and adapter on every switch, filtered by the search box's query. The search
     * box then filters whichever adapter is current.
     */
    private void getbabyname(String fileName, String gender) {

        // readnamefile replaces babynameitemlist, so the adapter built next wraps the freshly read
        // list.
        readnamefile(fileName,gender);
        babyname_adapter =new babynameadapter(this, gender, babynameitemlist, new customitemclicklistener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });
        rv_babyname.setAdapter(babyname_adapter);
        babyname_adapter.getFilter().filter(et_search.getText());

    }

    private void readnamefile(String fileName, String gender) {
        // A new list is made on each call, so the previous tab's items never mix in.
        babynameitemlist=new ArrayList<>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(
                    new InputStreamReader(getAssets().open(fileName)));

            String mLine;
            ArrayList<String> temp=new ArrayList<>() ;

            // All lines are read before any is parsed, so an IOException leaves the list empty
            // rather than half filled.
            while ((mLine = reader.readLine()) != null) {
                temp.add(mLine);
            }
            reader.close();

            // each line is "name_meaning"
            Iterator<String> it = temp.iterator();
            while(it.hasNext()){
                String line = it.next();
                Log.i("Array is ",line);
                // Each line needs an "_" or datasplit[1] throws; "Amir_prince" gives name "Amir"
                // and meaning "prince", and any part after a second "_" is dropped.
                String[] datasplit= line.split("_");
                babynameitem itemdata=new babynameitem();
                itemdata.setNo("1");
                // The whole line is tested against the stored favourites' whole entries.
                itemdata.setIsfav(checkisfav(line, gender));
                itemdata.setName(datasplit[0]);
                itemdata.setMeaning(datasplit[1]);
                babynameitemlist.add(itemdata);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * favtype "boy" selects the boy favourites key and any other value selects the girl one; the
     * match itself is decided by babynameadapter.isfavourite.
     */
    private Boolean checkisfav(String name,String favtype) {
        String favstring = "";
        if(favtype.equals("boy"))
        {
            favstring = Shared.getString("boyfavbabyname");
        }else{
            favstring = Shared.getString("girlfavbabyname");
        }

        if(babynameadapter.isfavourite(favstring, name))
        {
            return true;
        }else {
            return false;
        }

    }

    private void initview() {
        rv_babyname = findViewById(R.id.rv_babyname);
        linearLayoutManager = new LinearLayoutManager(this);
        rv_babyname.setLayoutManager(linearLayoutManager);

        et_search = findViewById(R.id.et_search);
        img_boy = findViewById(R.id.img_boy);
        img_girl = findViewById(R.id.img_girl);
        img_fav = findViewById(R.id.img_fav);

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // The watcher can fire before the first adapter exists, so the filter call is
                // skipped until one is set.
                if(babyname_adapter!=null)
                {
                    babyname_adapter.getFilter().filter(charSequence);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        img_boy.setOnClickListener(this);
        img_girl.setOnClickListener(this);
        img_fav.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Views are compared by identity, so only these four registered views react.
        if(view==img_boy)
        {
            selectmenu("boy");
            getbabyname("boysnames.txt","boy");
        }else if(view==img_girl){
            selectmenu("girl");
            getbabyname("girlsnames.txt","girl");
        }else if(view==img_fav){
            selectmenu("fav");
            getfavname();
        }else if(view==rl_back){
            finish();
        }
    }

    /**
     * All three icons are reset before one is highlighted, so exactly one tab looks selected; an
     * unknown value leaves none highlighted.
     */
    private void selectmenu(String gender) {

        img_fav.setImageResource(R.drawable.ic_fav_name);
        img_boy.setImageResource(R.drawable.ic_boy);
        img_girl.setImageResource(R.drawable.ic_girl);

        if(gender.equals("boy"))
        {
            img_boy.setImageResource(R.drawable.ic_select_boy);
        }else if(gender.equals("girl"))
        {
            img_girl.setImageResource(R.drawable.ic_select_girl);
        }else if(gender.equals("fav"))
        {
            img_fav.setImageResource(R.drawable.ic_select_favname);
        }
    }

    /**
     * Boy favourites are added before girl ones. Each item carries its own favtype, since the
     * adapter is given "fav" rather than a gender.
     */
    private void getfavname() {
        babynameitemlist=new ArrayList<>();
        String favstring_boy = Shared.getString("boyfavbabyname");
        String favstring_girl = Shared.getString("girlfavbabyname");

        Log.e("favstring","==>"+favstring_boy);

        // An empty stored string adds nothing for that gender.
        if(!favstring_boy.equals(""))
        {
            if(favstring_boy.contains("="))
            {
                // "Amir_prince=Zaid_growth" splits into two entries, each split again on "_" into
                // name and meaning; a string without "=" is a single entry.
                String[] mainsplit= favstring_boy.split("=");

                for(int i=0;i<mainsplit.length;i++)
                {
                    String[] datasplit= mainsplit[i].split("_");
                    babynameitem itemdata=new babynameitem();
                    itemdata.setNo("1");
                    itemdata.setFavtype("boy");
                    itemdata.setIsfav(true);
                    itemdata.setName(datasplit[0]);
                    itemdata.setMeaning(datasplit[1]);
                    babynameitemlist.add(itemdata);

                }
            }else{
                String[] datasplit= favstring_boy.split("_");
                babynameitem itemdata=new babynameitem();
                itemdata.setNo("1");
                itemdata.setFavtype("boy");
                itemdata.setIsfav(true);
                itemdata.setName(datasplit[0]);
                itemdata.setMeaning(datasplit[1]);
                babynameitemlist.add(itemdata);
            }

        }

        if(!favstring_girl.equals(""))
        {
            if(favstring_girl.contains("="))
            {
                String[] mainsplit= favstring_girl.split("=");

                for(int i=0;i<mainsplit.length;i++)
                {
                    String[] datasplit= mainsplit[i].split("_");
                    babynameitem itemdata=new babynameitem();
                    itemdata.setNo("1");
                    itemdata.setFavtype("girl");
                    itemdata.setIsfav(true);
                    itemdata.setName(datasplit[0]);
                    itemdata.setMeaning(datasplit[1]);
                    babynameitemlist.add(itemdata);

                }
            }else{
                String[] datasplit= favstring_girl.split("_");
                babynameitem itemdata=new babynameitem();
                itemdata.setNo("1");
                itemdata.setFavtype("girl");
                itemdata.setIsfav(true);
                itemdata.setName(datasplit[0]);
                itemdata.setMeaning(datasplit[1]);
                babynameitemlist.add(itemdata);

            }

        }

        babyname_adapter =new babynameadapter(this, "fav", babynameitemlist, new customitemclicklistener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });
        rv_babyname.setAdapter(babyname_adapter);
        // Re-applies the current search text, so the favourite list opens already filtered.
        babyname_adapter.getFilter().filter(et_search.getText());
    }
}
