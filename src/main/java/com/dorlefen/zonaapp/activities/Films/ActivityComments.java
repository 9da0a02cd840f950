/*
 * Lists the comments of one film or series. onCreate sets the title from the extras, then asks the
 * comments API for that id in the background. displayComments receives the answer on the main
 * thread, turns each comment into a two-line row, and then shows or clears the no-comment message.
 * A failed request only sets that message.
 */
package com.dorlefen.zonaapp.activities.Films;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.dorlefen.zonaapp.R;
import com.dorlefen.zonaapp.callbacks.CallbackComments;
import com.dorlefen.zonaapp.rests.ApiInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The comments of one film or series (extras "id", "count", "name_rus"), from the comments server
 * that the detail screen counts them on.
 */
public class ActivityComments extends AppCompatActivity {

    private ListView listComments;
    private TextView txtNoComment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getIntent().getStringExtra("name_rus"));
            // This count comes from the caller and stays until displayComments replaces it with
            // the server's own count.
            getSupportActionBar().setSubtitle("Комментарии: " + getIntent().getStringExtra("count"));
        }
        listComments = findViewById(R.id.listComments);
        txtNoComment = findViewById(R.id.txt_no_comment);

        ApiInterface api = new Retrofit.Builder()
                .baseUrl("http://comments.example/newsappadmin//")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiInterface.class);
        // A missing "id" extra sends 0. An unsuccessful response or a null body leaves the screen
        // as it was, with no message.
        api.getComments(getIntent().getIntExtra("id", 0)).enqueue(new Callback<CallbackComments>() {
            @Override
            public void onResponse(Call<CallbackComments> call, Response<CallbackComments> response) {
                if (response.isSuccessful() && response.body() != null) {
                    displayComments(response.body());
                }
            }

            @Override
            public void onFailure(Call<CallbackComments> call, Throwable t) {
                txtNoComment.setText("Не удалось загрузить комментарии");
            }
        });
    }

    private void displayComments(CallbackComments body) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setSubtitle("Комментарии: " + body.count);
        }
        // Each row maps "head" and "content" to the two text lines of the built-in two-line
        // layout, so a comment by name N on date D shows "N, D" above its text.
        List<Map<String, String>> rows = new ArrayList<>();
        for (CallbackComments.Comment comment : body.comments) {
            Map<String, String> row = new HashMap<>();
            row.put("head", comment.name + ", " + comment.date);
            row.put("content", comment.content);
            rows.add(row);
        }
        listComments.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"head", "content"}, new int[]{android.R.id.text1, android.R.id.text2}));
        // The message shows only for an empty list; otherwise it is cleared so the list stands
        // alone.
        if (rows.isEmpty()) {
            txtNoComment.setText(R.string.txt_no_comment);
        } else {
            txtNoComment.setText("");
        }
    }

    /**
     * The up arrow acts as the back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
